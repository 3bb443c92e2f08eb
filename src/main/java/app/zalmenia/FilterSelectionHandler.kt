package app.zalmenia

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.category.ZalmeNiaCategory
import app.dispatch.WhatsappFilterParams
import app.filemanager.FileListParams
import app.filter.model.AppFilter
import app.filter.model.AppTimePeriod
import app.filter.model.AppType
import app.filter.model.CategoryKey
import app.filter.model.DateRange
import app.filter.model.FileType
import app.filter.model.FolderFilter
import app.filter.model.ScanSubtypeKey
import app.filter.model.ScanTypeKey
import app.filter.model.ShowFilter
import app.filter.model.ShowOnly
import app.filter.model.SortBy
import app.filter.model.SortKey
import app.filter.model.SourceKey
import app.filter.model.SpecifyBy
import app.measurement.FileTypeParser
import app.measurement.FilterByParser
import app.measurement.FolderFilterParser
import app.measurement.ShowFilterParser
import app.ui.binding.FileManagerBinding
import app.ui.binding.WhatsappManagerBinding
import app.ui.common.BaseActivity
import com.sybero.phone.cleaner.ui.activity.appManagerListing.AppManagerListingActivity
import com.sybero.phone.cleaner.ui.activity.zalmenia.ZalmeNiaNewActivity
import com.sybero.phone.cleaner.ui.activity.filemanagerlisting.FileManagerListingNewActivity
import com.sybero.phone.cleaner.ui.activity.result.NewResultActivity
import com.sybero.phone.cleaner.ui.activity.subscription.PurchaseActivity
import com.sybero.phone.cleaner.ui.activity.whatsappmanagerlisting.WhatsappManagerNewListingActivity
import com.alnoto.domain.model.dbmodel.zalmenia.ZalmeNiaDataNewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlin.jvm.functions.Function3

/**
 * Three-argument callback shared by the clean guide item list and the filter sheets of the
 * WhatsApp, file and app manager listings; [filterCategoryBranch] selects which host [host] is.
 */
class FilterSelectionHandler(@JvmField val host: BaseActivity, @JvmField val filterCategoryBranch: Int) :
    Function3<Any?, Any?, Any?, Unit> {
    /**
     * The three arguments are untyped and cast per branch. Branch 0 expects a clean guide model
     * and a Boolean; the other branches expect Int, Int, Boolean. A caller passing other types
     * fails with a ClassCastException.
     */
    override fun invoke(position: Any?, item: Any?, flag: Any?) {
        // Each branch also casts the host to one specific activity type, so a handler built with
        // the wrong branch number for its host fails at the cast.
        when (filterCategoryBranch) {
            0 -> {
                val model = item as ZalmeNiaDataNewModel
                val shouldShowPro = flag as Boolean
                val activity = host as ZalmeNiaNewActivity

                val launcher = activity.backPressLauncher
                // When the pro flag is set the user lands on the result screen with app manager
                // filters prefilled, whatever the item's category.
                if (shouldShowPro) {
                    val intent = Intent(activity, NewResultActivity::class.java)
                    intent.putExtra("FROM_ENUM", "APP_MANAGER_LISTING")
                    intent.putExtra("APP_TYPE_EXTRA", "ALL_APPS")
                    intent.putExtra(
                        "APP_TIME_PERIOD_EXTRA",
                        "LAST_7_DAYS"
                    )
                    intent.putExtra("APP_SHOW_ONLY_EXTRA", "SHOW_ALL")
                    intent.putExtra("APP_SPECIFY_BY_EXTRA", "TOTAL_SIZE")
                    // Large apps sort by size with no app filter; every other category sorts by
                    // last used and also sends the seven-day filter, matching the pairing enforced
                    // when sort changes in the app manager sheet.
                    if (model.fileType == ZalmeNiaCategory.LARGE_APPS) {
                        intent.putExtra("APP_SORT_BY_EXTRA", "SIZE")
                    } else {
                        intent.putExtra("APP_SORT_BY_EXTRA", "LAST_USED")
                        intent.putExtra("APP_FILTER_BY_EXTRA", "LAST_7_DAYS")
                    }
                    launcher.launch(intent)
                } else if (model.appList == null) {
                    // Only the three image-analysis categories are gated behind pro or a same-day
                    // reward ad; large files, videos and downloads open without this check.
                    if (model.fileType == ZalmeNiaCategory.DUPLICATE_IMAGES || model.fileType == ZalmeNiaCategory.BLUR_IMAGES || model.fileType == ZalmeNiaCategory.SIMILAR_IMAGES) {
                        // Check pro status
                        val isPro = activity.tinyDb.getBoolean("IS UPGRADED PRO VERSION")

                        // The reward-ad check is skipped entirely for upgraded users; the date is
                        // only read when the flag is false.
                        if (!isPro) {
                            val lastWatchedDateStr: String =
                                activity.tinyDb.getString("LAST_REWARD_AD_WATCHED_DATE")
                            val canAccess = try {
                                val lastWatchedDate = LocalDate.parse(
                                    lastWatchedDateStr,
                                    DateTimeFormatter.ISO_DATE
                                )
                                val today = LocalDate.now()
                                // Unlocked for the remainder of the current day after watching (reset at local midnight)
                                !today.isAfter(lastWatchedDate)
                            } catch (e: DateTimeParseException) {
                                false
                            }
                            if (!canAccess) {
                                activity.startActivity(
                                    Intent(
                                        activity,
                                        PurchaseActivity::class.java
                                    )
                                )
                                // Returning here means no listing is launched at all; the purchase
                                // screen is started plainly, not through a result launcher.
                                return
                            }
                        }
                    }

                    val intent =
                        Intent(activity, FileManagerListingNewActivity::class.java)
                    intent.putExtra("isFromSplashScreenActivity", true)
                    when (model.fileType) {
                        ZalmeNiaCategory.LARGE_FILES -> {
                            intent.putExtra(
                                "fileManagerFileType",
                                "ALL_FILES"
                            )
                            intent.putExtra("fileManagerFilterBy", "NONE")
                            intent.putExtra(
                                "fileManagerFolderBy",
                                "ALL_FOLDER"
                            )
                            intent.putExtra("fileManagerSortBy", "SIZE")
                            intent.putExtra("fileManagerShowOnly", "LARGE")
                        }

                        ZalmeNiaCategory.SIMILAR_IMAGES -> {
                            intent.putExtra("fileManagerFileType", "IMAGE")
                            intent.putExtra("fileManagerFilterBy", "SIMILAR")
                            intent.putExtra(
                                "fileManagerFolderBy",
                                "ALL_FOLDER"
                            )
                            intent.putExtra("fileManagerSortBy", "DATE")
                            intent.putExtra("fileManagerShowOnly", "ALL")
                        }

                        ZalmeNiaCategory.DUPLICATE_IMAGES -> {
                            intent.putExtra("fileManagerFileType", "IMAGE")
                            intent.putExtra("fileManagerFilterBy", "DUPLICATE")
                            intent.putExtra(
                                "fileManagerFolderBy",
                                "ALL_FOLDER"
                            )
                            intent.putExtra("fileManagerSortBy", "DATE")
                            intent.putExtra("fileManagerShowOnly", "ALL")
                        }

                        ZalmeNiaCategory.BLUR_IMAGES -> {
                            intent.putExtra("fileManagerFileType", "IMAGE")
                            intent.putExtra("fileManagerFilterBy", "BLUR")
                            intent.putExtra(
                                "fileManagerFolderBy",
                                "ALL_FOLDER"
                            )
                            intent.putExtra("fileManagerSortBy", "DATE")
                            intent.putExtra("fileManagerShowOnly", "ALL")
                        }

                        ZalmeNiaCategory.VIDEOS -> {
                            intent.putExtra(
                                "fileManagerFileType",
                                "IMAGE"
                            )
                            intent.putExtra("fileManagerFilterBy", "NONE")
                            intent.putExtra(
                                "fileManagerFolderBy",
                                "ALL_FOLDER"
                            )
                            intent.putExtra("fileManagerSortBy", "DATE")
                            intent.putExtra("fileManagerShowOnly", "OLDER")
                        }

                        ZalmeNiaCategory.DOWNLOADED_FILES -> {
                            intent.putExtra(
                                "fileManagerFileType",
                                "ALL_FILES"
                            )
                            intent.putExtra("fileManagerFilterBy", "NONE")
                            intent.putExtra(
                                "fileManagerFolderBy",
                                "DOWNLOAD"
                            )
                            intent.putExtra("fileManagerSortBy", "SIZE")
                            intent.putExtra("fileManagerShowOnly", "ALL")
                        }

                        else -> {}
                    }
                    // File listings go through the reward launcher, unlike the other two
                    // destinations which use the back-press launcher.
                    activity.rewardLauncher.launch(intent)
                } else {
                    val intent = Intent(activity, AppManagerListingActivity::class.java)
                    intent.putExtra("isFromSplashScreenActivity", true)
                    when (model.fileType) {
                        ZalmeNiaCategory.APPS_NOT_UPDATED -> {
                            intent.putExtra("APP_TYPE_EXTRA", "ALL_APPS")
                            intent.putExtra(
                                "APP_SORT_BY_EXTRA",
                                "LAST_USED"
                            )
                            intent.putExtra(
                                "APP_FILTER_BY_EXTRA",
                                "LAST_7_DAYS"
                            )
                            intent.putExtra(
                                "APP_SPECIFY_BY_EXTRA",
                                "TOTAL_SIZE"
                            )
                            intent.putExtra("APP_SHOW_ONLY_EXTRA", "SHOW_ALL")
                            intent.putExtra(
                                "APP_TIME_PERIOD_EXTRA",
                                "LAST_7_DAYS"
                            )
                        }

                        ZalmeNiaCategory.LARGE_APPS -> {
                            intent.putExtra("APP_TYPE_EXTRA", "ALL_APPS")
                            intent.putExtra("APP_SORT_BY_EXTRA", "SIZE")
                            intent.putExtra(
                                "APP_SPECIFY_BY_EXTRA",
                                "TOTAL_SIZE"
                            )
                            intent.putExtra("APP_SHOW_ONLY_EXTRA", "SHOW_ALL")
                            intent.putExtra(
                                "APP_TIME_PERIOD_EXTRA",
                                "LAST_7_DAYS"
                            )
                        }

                        else -> {}
                    }
                    launcher.launch(intent)
                }
            }

            1 -> {
                val selectedIndex = position as Int
                val filterCategoryIndex = item as Int
                val reset = flag as Boolean
                val activity = host as WhatsappManagerNewListingActivity
                (activity.binding!! as WhatsappManagerBinding).filterPanel.root.visibility = View.GONE
                // On reset the filter panel has already been hidden, and no filter params are
                // posted from here; refreshing the list is left to resetFilters.
                if (reset) {
                    val analytics = activity.firebaseAnalytics
                    // the session helper has to be set before anything is logged
                    activity.sessionHelper!!
                    analytics.a(null, "action_whatsapp_manager_filter_reset")
                    activity.resetFilters()
                    return
                }
                // The category index picks which enum the selected position is read from. An index
                // outside 0 to 3 changes nothing but still reposts the current filters below.
                when (filterCategoryIndex) {
                    0 -> {
                        // The position is matched against enum ordinals, so the sheet's item order
                        // must follow the declaration order of each enum. A position with no
                        // matching ordinal throws NoSuchElementException.
                        val type = CategoryKey.entries.first { it.ordinal == selectedIndex }
                        activity.categoryKey = type
                        val bundle = Bundle()
                        activity.sessionHelper!!
                        bundle.putString(
                            "filter_type",
                            activity.categoryKey.name
                        )
                        val analytics = activity.firebaseAnalytics
                        activity.sessionHelper!!
                        analytics.a(
                            bundle,
                            "whatsapp_manager_apply_filter"
                        )
                    }

                    1 -> {
                        val type = SourceKey.entries.first { it.ordinal == selectedIndex }
                        activity.sourceKey = type
                        val bundle = Bundle()
                        activity.sessionHelper!!
                        bundle.putString(
                            "filter_type",
                            activity.sourceKey.name
                        )
                        val analytics = activity.firebaseAnalytics
                        activity.sessionHelper!!
                        analytics.a(
                            bundle,
                            "whatsapp_manager_apply_filter"
                        )
                    }

                    2 -> {
                        val type = ScanTypeKey.entries.first { it.ordinal == selectedIndex }
                        activity.scanTypeKey = type
                        val bundle = Bundle()
                        activity.sessionHelper!!
                        bundle.putString(
                            "filter_type",
                            activity.scanTypeKey.name
                        )
                        val analytics = activity.firebaseAnalytics
                        activity.sessionHelper!!
                        analytics.a(
                            bundle,
                            "whatsapp_manager_apply_filter"
                        )
                    }

                    3 -> {
                        val type = ScanSubtypeKey.entries.first { it.ordinal == selectedIndex }
                        activity.scanSubtypeKey = type
                        val bundle = Bundle()
                        activity.sessionHelper!!
                        bundle.putString(
                            "filter_type",
                            activity.scanSubtypeKey.name
                        )
                        val analytics = activity.firebaseAnalytics
                        activity.sessionHelper!!
                        analytics.a(
                            bundle,
                            "whatsapp_manager_apply_filter"
                        )
                    }
                }
                // All four current keys are posted together, so the list is always filtered by the
                // full combination, not just the one just changed.
                activity.viewModel.filterLiveData.i(
                    WhatsappFilterParams(
                        activity.categoryKey,
                        activity.sourceKey,
                        activity.scanTypeKey,
                        activity.scanSubtypeKey
                    )
                )
            }

            2 -> {
                val selectedIndex = position as Int
                val filterCategoryIndex = item as Int
                val reset = flag as Boolean
                val activity = host as FileManagerListingNewActivity
                (activity.binding!! as FileManagerBinding).searchView.reset()
                (activity.binding!! as FileManagerBinding).searchInput.setText("")
                if (reset) {
                    val analytics = activity.firebaseAnalytics
                    activity.sessionHelper!!
                    analytics.a(null, "action_file_manager_filter_reset")
                    // Reset rebuilds filter state from the launch intent, so the defaults are
                    // whatever the listing was opened with rather than fixed values.
                    activity.initFromIntent()
                    return
                }
                when (filterCategoryIndex) {
                    0 -> {
                        val type = FileType.entries.first { it.ordinal == selectedIndex }
                        activity.fileType = type
                        val bundle = Bundle()
                        activity.sessionHelper!!
                        bundle.putString(
                            "filter_type",
                            activity.fileType.name
                        )
                        val analytics = activity.firebaseAnalytics
                        activity.sessionHelper!!
                        analytics.a(
                            bundle,
                            "file_manager_apply_filter"
                        )
                    }

                    1 -> {
                        val type = DateRange.entries.first { it.ordinal == selectedIndex }
                        activity.filterBy = type
                        val bundle = Bundle()
                        activity.sessionHelper!!
                        bundle.putString(
                            "filter_type",
                            activity.filterBy.name
                        )
                        val analytics = activity.firebaseAnalytics
                        activity.sessionHelper!!
                        analytics.a(
                            bundle,
                            "file_manager_apply_filter"
                        )
                    }

                    2 -> {
                        val type = FolderFilter.entries.first { it.ordinal == selectedIndex }
                        activity.folderFilter = type
                        val bundle = Bundle()
                        activity.sessionHelper!!
                        bundle.putString(
                            "filter_type",
                            activity.folderFilter?.name ?: "ALL_FOLDER"
                        )
                        val analytics = activity.firebaseAnalytics
                        activity.sessionHelper!!
                        analytics.a(
                            bundle,
                            "file_manager_apply_filter"
                        )
                    }

                    3 -> {
                        val type = SortKey.entries.first { it.ordinal == selectedIndex }
                        activity.sortOrder = type
                        val bundle = Bundle()
                        activity.sessionHelper!!
                        bundle.putString(
                            "filter_type",
                            activity.sortOrder?.name ?: "DATE"
                        )
                        val analytics = activity.firebaseAnalytics
                        activity.sessionHelper!!
                        analytics.a(
                            bundle,
                            "file_manager_apply_filter"
                        )
                    }

                    4 -> {
                        val type = ShowFilter.entries.first { it.ordinal == selectedIndex }
                        activity.showFilter = type
                        val bundle = Bundle()
                        activity.sessionHelper!!
                        bundle.putString(
                            "filter_type",
                            activity.showFilter?.name ?: "ALL"
                        )
                        val analytics = activity.firebaseAnalytics
                        activity.sessionHelper!!
                        analytics.a(
                            bundle,
                            "file_manager_apply_filter"
                        )
                    }
                }
                // All five current settings are posted together after any single change.
                activity.viewModel.filterParams.i(
                    FileListParams(
                        activity.fileType,
                        activity.filterBy,
                        activity.folderFilter,
                        activity.sortOrder,
                        activity.showFilter
                    )
                )
            }

            else -> {
                val selectedIndex = position as Int
                val filterCategoryIndex = item as Int
                val reset = flag as Boolean
                val activity = host as AppManagerListingActivity
                if (reset) {
                    val analytics = activity.firebaseAnalytics
                    activity.sessionHelper!!
                    analytics.a(null, "action_app_manager_filter_reset")
                    // Reset restores each setting from the launch intent extras, falling back to
                    // fixed defaults when an extra is absent or parsing yields null.
                    activity.appType = activity.intent.getStringExtra("APP_TYPE_EXTRA")
                        ?.let { ShowFilterParser.parseAppType(it) } ?: AppType.ALL_APPS
                    activity.sortBy = activity.intent.getStringExtra("APP_SORT_BY_EXTRA")
                        ?.let { FileTypeParser.parse(it) } ?: SortBy.SIZE
                    activity.specifyBy = activity.intent.getStringExtra("APP_SPECIFY_BY_EXTRA")
                        ?.let { FilterByParser.parse(it) } ?: SpecifyBy.TOTAL_SIZE
                    activity.showOnly = activity.intent.getStringExtra("APP_SHOW_ONLY_EXTRA")
                        ?.let { ShowFilterParser.parseShowOnly(it) } ?: ShowOnly.SHOW_ALL
                    activity.timePeriod = activity.intent.getStringExtra("APP_TIME_PERIOD_EXTRA")
                        ?.let { FolderFilterParser.parseTimePeriod(it) } ?: AppTimePeriod.LAST_7_DAYS
                    // The app filter has no fallback, so it stays null unless the intent carried
                    // one; this keeps it absent for size-sorted launches.
                    activity.appFilter = activity.intent.getStringExtra("APP_FILTER_BY_EXTRA")
                        ?.let { FolderFilterParser.parseAppFilter(it) }
                    // Reset only refreshes the summary and returns; applyFilters and the sheet's
                    // sort update below are not run.
                    activity.updateFilterSummary()
                    return
                }
                when (filterCategoryIndex) {
                    0 -> {
                        activity.appType = AppType.entries.first { it.ordinal == selectedIndex }
                        val bundle = Bundle()
                        activity.sessionHelper!!
                        bundle.putString(
                            "filter_type",
                            activity.appType.name
                        )
                        val analytics = activity.firebaseAnalytics
                        activity.sessionHelper!!
                        analytics.a(
                            bundle,
                            "app_manager_apply_filter"
                        )
                    }

                    1 -> {
                        activity.sortBy = SortBy.entries.first { it.ordinal == selectedIndex }
                        // The app filter only applies with last-used sorting. Switching to it
                        // selects the seven-day filter; switching away clears the filter so it
                        // cannot linger on a size sort.
                        if (activity.sortBy == SortBy.LAST_USED) activity.appFilter =
                            AppFilter.LAST_7_DAYS else activity.appFilter = null
                        val bundle = Bundle()
                        activity.sessionHelper!!
                        bundle.putString(
                            "filter_type",
                            activity.sortBy.name
                        )
                        val analytics = activity.firebaseAnalytics
                        activity.sessionHelper!!
                        analytics.a(
                            bundle,
                            "app_manager_apply_filter"
                        )
                    }

                    2 -> {
                        activity.specifyBy =
                            SpecifyBy.entries.first { it.ordinal == selectedIndex }
                        val bundle = Bundle()
                        activity.sessionHelper!!
                        bundle.putString(
                            "filter_type",
                            activity.specifyBy.name
                        )
                        val analytics = activity.firebaseAnalytics
                        activity.sessionHelper!!
                        analytics.a(
                            bundle,
                            "app_manager_apply_filter"
                        )
                    }

                    3 -> {
                        activity.showOnly = ShowOnly.entries.first { it.ordinal == selectedIndex }
                        val bundle = Bundle()
                        activity.sessionHelper!!
                        bundle.putString(
                            "filter_type",
                            activity.showOnly.name
                        )
                        val analytics = activity.firebaseAnalytics
                        activity.sessionHelper!!
                        analytics.a(
                            bundle,
                            "app_manager_apply_filter"
                        )
                    }

                    4 -> {
                        activity.timePeriod =
                            AppTimePeriod.entries.first { it.ordinal == selectedIndex }
                        val bundle = Bundle()
                        activity.sessionHelper!!
                        bundle.putString(
                            "filter_type",
                            activity.timePeriod.name
                        )
                        val analytics = activity.firebaseAnalytics
                        activity.sessionHelper!!
                        analytics.a(
                            bundle,
                            "app_manager_apply_filter"
                        )
                    }

                    5 -> {
                        // A chosen app filter is kept only while sorting by last used; otherwise
                        // it is cleared and nothing is logged.
                        if (activity.sortBy == SortBy.LAST_USED) {
                            activity.appFilter =
                                AppFilter.entries.first { it.ordinal == selectedIndex }
                            val bundle = Bundle()
                            activity.sessionHelper!!
                            bundle.putString(
                                "filter_type",
                                activity.appFilter?.name
                            )
                            val analytics = activity.firebaseAnalytics
                            activity.sessionHelper!!
                            analytics.a(
                                bundle,
                                "app_manager_apply_filter"
                            )
                        } else {
                            activity.appFilter = null
                        }
                    }
                }
                // The sheet is told the current sort first so it can reflect whether the app
                // filter section applies before the list is refiltered.
                activity.filterBottomSheetDialog.setSortBy(activity.sortBy)
                activity.viewModel.applyFilters(
                    activity.appType, activity.sortBy, activity.specifyBy, activity.showOnly, activity.timePeriod, activity.appFilter
                )
            }
        }
    }
}
