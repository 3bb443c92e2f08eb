/*
 * Routes a single callback to one of four host screens, fixed by filterCategoryBranch: 0 is the
 * clean guide list, 1 the WhatsApp listing, 2 the file listing, and any other value the app
 * listing. For the guide list, it turns the tapped item's category into an Intent with string
 * extras and starts one of three screens: the result screen, the file listing or the app listing.
 * For the three image categories, it first applies a pro-or-ad gate. For a listing, it maps a
 * selected position to an enum entry by ordinal, stores that entry on the host activity, logs an
 * analytics event and reloads. A reset flag instead restores the host's starting filters and
 * returns early. The extras that branch 0 writes for the app listing are the same keys the app
 * listing's reset later reads from its own launch intent.
 */
package app.zalmenia

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.guide.ZalmeNiaCategory
import com.sybero.phone.cleaner.enumClasses.AppFilterBy
import com.sybero.phone.cleaner.enumClasses.AppShowOnly
import com.sybero.phone.cleaner.enumClasses.AppSortBy
import com.sybero.phone.cleaner.enumClasses.AppSpecifyBy
import com.sybero.phone.cleaner.enumClasses.AppTimePeriod
import com.sybero.phone.cleaner.enumClasses.AppType
import com.sybero.phone.cleaner.enumClasses.FileManagerFileType
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType
import com.sybero.phone.cleaner.enumClasses.FileManagerShowOnly
import com.sybero.phone.cleaner.enumClasses.FileManagerSortBy
import com.sybero.phone.cleaner.enumClasses.FileType
import com.sybero.phone.cleaner.enumClasses.Folder
import com.sybero.phone.cleaner.enumClasses.ShowOnly
import com.sybero.phone.cleaner.enumClasses.SortBy
import com.sybero.phone.cleaner.ui.activity.AppListActivity as AppManagerListingActivity
import com.sybero.phone.cleaner.ui.activity.zalmenia.ZalmeNiaNewActivity
import com.sybero.phone.cleaner.ui.activity.FileListingActivity as FileManagerListingNewActivity
import com.sybero.phone.cleaner.ui.activity.result.NewResultActivity
import com.sybero.phone.cleaner.ui.activity.subscription.PurchaseActivity
import com.sybero.phone.cleaner.ui.activity.WhatsAppListingActivity as WhatsappManagerNewListingActivity
import com.alnoto.domain.model.dbmodel.zalmenia.ZalmeNiaDataNewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * Three-argument callback shared by the clean guide item list and the filter sheets of the
 * WhatsApp, file and app manager listings; [filterCategoryBranch] selects which host [host] is.
 */
class FilterSelectionHandler(@JvmField val host: AppCompatActivity, @JvmField val filterCategoryBranch: Int) :
    Function3<Any?, Any?, Any?, Unit> {
    /**
     * The meaning of the three arguments depends on the branch. In branch 0, position is unused,
     * item is the tapped model and flag says whether to open the result screen. In the other
     * branches, position is the selected option's index, item is the filter category index and
     * flag is the reset request. If an argument or the host has the wrong type, or is null, the
     * casts below throw before any state is changed.
     */
    override fun invoke(position: Any?, item: Any?, flag: Any?) {
        when (filterCategoryBranch) {
            0 -> {
                val model = item as ZalmeNiaDataNewModel
                val shouldShowPro = flag as Boolean
                val activity = host as ZalmeNiaNewActivity

                // This launcher is used both for the result screen and for the app listing. The
                // file listing uses rewardLauncher instead.
                val launcher = activity.backPressLauncher
                // The result-screen path is taken first and ignores appList entirely, so a pro
                // item never reaches the file or app listing.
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
                    // Only the sort extra and the optional filter extra vary. For example,
                    // LARGE_APPS gets SIZE and no APP_FILTER_BY_EXTRA, while every other category
                    // gets LAST_USED paired with LAST_7_DAYS. The same pairing is enforced by the
                    // app listing's sort handler further down.
                    if (model.fileType == ZalmeNiaCategory.LARGE_APPS) {
                        intent.putExtra("APP_SORT_BY_EXTRA", "SIZE")
                    } else {
                        intent.putExtra("APP_SORT_BY_EXTRA", "LAST_USED")
                        intent.putExtra("APP_FILTER_BY_EXTRA", "LAST_7_DAYS")
                    }
                    launcher.launch(intent)
                } else if (model.appList == null) {
                    // Only these three image categories are gated. LARGE_FILES, VIDEOS, OLD_PHOTOS
                    // and the download categories go straight to the file listing.
                    if (model.fileType == ZalmeNiaCategory.DUPLICATE_IMAGES || model.fileType == ZalmeNiaCategory.BLUR_IMAGES || model.fileType == ZalmeNiaCategory.SIMILAR_IMAGES) {
                        // Check pro status
                        val isPro = activity.tinyDB.getBoolean("IS UPGRADED PRO VERSION")

                        if (!isPro) {
                            // The stored value must be an ISO date, as required by the parse
                            // below. The value is only read here and is not written in this
                            // handler.
                            val lastWatchedDateStr: String =
                                activity.tinyDB.getString("LAST_REWARD_AD_WATCHED_DATE")
                            // Access is granted only while today is on or before the stored date.
                            // A watch recorded yesterday makes today later than that date, so
                            // canAccess becomes false.
                            val canAccess = try {
                                val lastWatchedDate = LocalDate.parse(
                                    lastWatchedDateStr,
                                    DateTimeFormatter.ISO_DATE
                                )
                                val today = LocalDate.now()
                                // Unlocked for the remainder of the current day after watching (reset at local midnight)
                                !today.isAfter(lastWatchedDate)
                            } catch (e: DateTimeParseException) {
                                // A stored value that does not parse as an ISO date counts as no
                                // ad watched, so the user is sent to the purchase screen.
                                false
                            }
                            // When locked, the purchase screen is started with a plain
                            // startActivity, not through either launcher, so no result comes back
                            // to this host.
                            if (!canAccess) {
                                activity.startActivity(
                                    Intent(
                                        activity,
                                        PurchaseActivity::class.java
                                    )
                                )
                                // Returning here means no listing Intent is built or launched for
                                // this tap.
                                return
                            }
                        }
                    }

                    val intent =
                        Intent(activity, FileManagerListingNewActivity::class.java)
                    // This extra is set for every category, including ones that match no case
                    // below.
                    intent.putExtra("isFromSplashScreenActivity", true)
                    // Each matched case writes all five file-manager keys, so the listing never
                    // receives a partial set for a known category.
                    when (model.fileType) {
                        // Large files are shown across all types and folders, sorted by size and
                        // limited to the LARGE option.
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

                        // The three image categories share IMAGE, ALL_FOLDER, DATE and ALL, and
                        // differ only in their fileManagerFilterBy value.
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
                                "VIDEO"
                            )
                            intent.putExtra("fileManagerFilterBy", "NONE")
                            intent.putExtra(
                                "fileManagerFolderBy",
                                "ALL_FOLDER"
                            )
                            intent.putExtra("fileManagerSortBy", "DATE")
                            intent.putExtra("fileManagerShowOnly", "ALL")
                        }

                        // Old photos differ from a plain image listing only in the show-only value
                        // OLDER.
                        ZalmeNiaCategory.OLD_PHOTOS -> {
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

                        // Both download categories map to the same extras: the DOWNLOAD folder
                        // sorted by size.
                        ZalmeNiaCategory.DOWNLOADS, ZalmeNiaCategory.DOWNLOADED_FILES -> {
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
                    // A category with no matching case still launches the file listing, carrying
                    // only the isFromSplashScreenActivity extra.
                    activity.rewardLauncher.launch(intent)
                } else {
                    // A non-null appList sends the tap to the app listing. Its extras become that
                    // screen's reset defaults, as read back in the last branch of this handler.
                    val intent = Intent(activity, AppManagerListingActivity::class.java)
                    intent.putExtra("isFromSplashScreenActivity", true)
                    when (model.fileType) {
                        // These extras match the result screen's non-LARGE_APPS set. Because
                        // APP_FILTER_BY_EXTRA is included, resetting the app listing restores
                        // LAST_7_DAYS rather than null.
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

                        // No APP_FILTER_BY_EXTRA is put here. Resetting the app listing opened
                        // this way therefore leaves filterBy null, which is consistent with a SIZE
                        // sort.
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
                    // As in the file listing, an unmatched category still launches, here with only
                    // the isFromSplashScreenActivity extra.
                    launcher.launch(intent)
                }
            }

            1 -> {
                // The selected index is treated as an enum ordinal, so option order in the sheet
                // must follow the enum's declaration order.
                val selectedIndex = position as Int
                val filterCategoryIndex = item as Int
                val reset = flag as Boolean
                val activity = host as WhatsappManagerNewListingActivity
                // On reset no filter is set from here; restoring the filters and refreshing the
                // list is left to resetFilters.
                if (reset) {
                    val analytics = activity.firebaseAnalytics
                    // The reset event carries no parameters, unlike the apply events, which name
                    // the chosen entry.
                    analytics.logEvent("action_whatsapp_manager_filter_reset", null)
                    activity.resetFilters()
                    return
                }
                // The category index picks which enum the selected position is read from. An index
                // outside 0 to 3 changes nothing but still reloads with the current filters below.
                when (filterCategoryIndex) {
                    0 -> {
                        // For example, a selectedIndex of 2 picks the entry declared third. An
                        // index with no matching ordinal makes first throw NoSuchElementException
                        // before any field is changed.
                        val type = FileType.entries.first { it.ordinal == selectedIndex }
                        activity.fileType = type
                        val bundle = Bundle()
                        // The name is read back from the activity field just assigned, so the
                        // logged value is whatever that field holds after the assignment.
                        bundle.putString(
                            "filter_type",
                            activity.fileType.name
                        )
                        val analytics = activity.firebaseAnalytics
                        analytics.logEvent(
                            "whatsapp_manager_apply_filter",
                            bundle
                        )
                    }

                    1 -> {
                        // Index 1 sets statusFilter from Folder. Each category index writes
                        // exactly one activity field.
                        val type = Folder.entries.first { it.ordinal == selectedIndex }
                        activity.statusFilter = type
                        val bundle = Bundle()
                        bundle.putString(
                            "filter_type",
                            activity.statusFilter.name
                        )
                        val analytics = activity.firebaseAnalytics
                        analytics.logEvent(
                            "whatsapp_manager_apply_filter",
                            bundle
                        )
                    }

                    2 -> {
                        // Index 2 writes sortOrder and index 3 writes dateFilter, following the
                        // same lookup-assign-log pattern.
                        val type = SortBy.entries.first { it.ordinal == selectedIndex }
                        activity.sortOrder = type
                        val bundle = Bundle()
                        bundle.putString(
                            "filter_type",
                            activity.sortOrder.name
                        )
                        val analytics = activity.firebaseAnalytics
                        analytics.logEvent(
                            "whatsapp_manager_apply_filter",
                            bundle
                        )
                    }

                    3 -> {
                        val type = ShowOnly.entries.first { it.ordinal == selectedIndex }
                        activity.dateFilter = type
                        val bundle = Bundle()
                        bundle.putString(
                            "filter_type",
                            activity.dateFilter.name
                        )
                        val analytics = activity.firebaseAnalytics
                        analytics.logEvent(
                            "whatsapp_manager_apply_filter",
                            bundle
                        )
                    }
                }
                // All four current keys are applied together, so the list is always filtered by the
                // full combination, not just the one just changed.
                activity.updateTitleAndFilters()
                // loadFiles runs after updateTitleAndFilters, so the reload sees the filters that
                // were just applied.
                activity.loadFiles()
            }

            2 -> {
                // The argument layout and ordinal lookup are the same as in the WhatsApp branch,
                // but this branch has five categories, 0 to 4.
                val selectedIndex = position as Int
                val filterCategoryIndex = item as Int
                val reset = flag as Boolean
                val activity = host as FileManagerListingNewActivity
                if (reset) {
                    val analytics = activity.firebaseAnalytics
                    analytics.logEvent("action_file_manager_filter_reset", null)
                    // Reset goes through initFromIntent and returns, so the refreshData and
                    // updateSubtitle calls below are skipped for a reset.
                    activity.initFromIntent()
                    return
                }
                // An index outside 0 to 4 changes no field, but still falls through to the refresh
                // below with the current settings.
                when (filterCategoryIndex) {
                    0 -> {
                        // If no FileManagerFileType entry has the selected ordinal, first throws
                        // and the refresh below never runs.
                        val type = FileManagerFileType.entries.first { it.ordinal == selectedIndex }
                        activity.fileType = type
                        val bundle = Bundle()
                        bundle.putString(
                            "filter_type",
                            activity.fileType.name
                        )
                        val analytics = activity.firebaseAnalytics
                        analytics.logEvent(
                            "file_manager_apply_filter",
                            bundle
                        )
                    }

                    1 -> {
                        val type = FileManagerFilterBy.entries.first { it.ordinal == selectedIndex }
                        activity.filterBy = type
                        val bundle = Bundle()
                        bundle.putString(
                            "filter_type",
                            activity.filterBy.name
                        )
                        val analytics = activity.firebaseAnalytics
                        analytics.logEvent(
                            "file_manager_apply_filter",
                            bundle
                        )
                    }

                    2 -> {
                        // FileManagerFolderType is looked up by ordinal like the other categories.
                        // Folder, sort and show-only are read back with a safe call, and the
                        // fallback string is logged when the field is null.
                        val type = FileManagerFolderType.entries.first { it.ordinal == selectedIndex }
                        activity.folderBy = type
                        val bundle = Bundle()
                        bundle.putString(
                            "filter_type",
                            activity.folderBy?.name ?: "ALL_FOLDER"
                        )
                        val analytics = activity.firebaseAnalytics
                        analytics.logEvent(
                            "file_manager_apply_filter",
                            bundle
                        )
                    }

                    3 -> {
                        val type = FileManagerSortBy.entries.first { it.ordinal == selectedIndex }
                        activity.sortBy = type
                        val bundle = Bundle()
                        bundle.putString(
                            "filter_type",
                            activity.sortBy?.name ?: "DATE"
                        )
                        val analytics = activity.firebaseAnalytics
                        analytics.logEvent(
                            "file_manager_apply_filter",
                            bundle
                        )
                    }

                    4 -> {
                        val type = FileManagerShowOnly.entries.first { it.ordinal == selectedIndex }
                        activity.showOnly = type
                        val bundle = Bundle()
                        bundle.putString(
                            "filter_type",
                            activity.showOnly?.name ?: "ALL"
                        )
                        val analytics = activity.firebaseAnalytics
                        analytics.logEvent(
                            "file_manager_apply_filter",
                            bundle
                        )
                    }
                }
                // All five current settings are applied together after any single change, and the
                // subtitle shows them.
                activity.refreshData()
                // updateSubtitle runs after refreshData.
                activity.updateSubtitle()
            }

            else -> {
                // This branch is taken for any filterCategoryBranch other than 0, 1 or 2. It
                // handles six categories, 0 to 5.
                val selectedIndex = position as Int
                val filterCategoryIndex = item as Int
                val reset = flag as Boolean
                val activity = host as AppManagerListingActivity
                if (reset) {
                    val analytics = activity.firebaseAnalytics
                    analytics.logEvent("action_app_manager_filter_reset", null)
                    // On reset, each field is rebuilt from the activity's own launch extras. When
                    // an extra is missing, the field falls back to the default given after the
                    // elvis operator.
                    activity.appTypeFilter = activity.intent.getStringExtra("APP_TYPE_EXTRA")
                        ?.let { AppType.from(it) } ?: AppType.ALL_APPS
                    activity.sortBy = activity.intent.getStringExtra("APP_SORT_BY_EXTRA")
                        ?.let { AppSortBy.from(it) } ?: AppSortBy.SIZE
                    activity.specifyBy = activity.intent.getStringExtra("APP_SPECIFY_BY_EXTRA")
                        ?.let { AppSpecifyBy.from(it) } ?: AppSpecifyBy.TOTAL_SIZE
                    activity.showOnly = activity.intent.getStringExtra("APP_SHOW_ONLY_EXTRA")
                        ?.let { AppShowOnly.from(it) } ?: AppShowOnly.SHOW_ALL
                    activity.timePeriod = activity.intent.getStringExtra("APP_TIME_PERIOD_EXTRA")
                        ?.let { AppTimePeriod.from(it) } ?: AppTimePeriod.LAST_7_DAYS
                    // filterBy has no elvis default. A launch intent without APP_FILTER_BY_EXTRA,
                    // as from LARGE_APPS in branch 0, leaves it null after reset.
                    activity.filterBy = activity.intent.getStringExtra("APP_FILTER_BY_EXTRA")
                        ?.let { AppFilterBy.from(it) }
                    // Reset refreshes the summary and the list and returns; the sheet's sort update
                    // below is not run.
                    activity.showSummary()
                    activity.reloadAppList()
                    return
                }
                // An index outside 0 to 5 changes nothing, but still runs the sheet update,
                // summary and reload below.
                when (filterCategoryIndex) {
                    0 -> {
                        activity.appTypeFilter = AppType.entries.first { it.ordinal == selectedIndex }
                        val bundle = Bundle()
                        bundle.putString(
                            "filter_type",
                            activity.appTypeFilter.name
                        )
                        val analytics = activity.firebaseAnalytics
                        analytics.logEvent(
                            "app_manager_apply_filter",
                            bundle
                        )
                    }

                    1 -> {
                        // Changing the sort also sets filterBy. LAST_USED forces LAST_7_DAYS and
                        // any other sort clears it to null, which keeps the rule that a filter
                        // exists only with LAST_USED.
                        activity.sortBy = AppSortBy.entries.first { it.ordinal == selectedIndex }
                        // A user-chosen filterBy is overwritten to LAST_7_DAYS whenever LAST_USED
                        // is selected again.
                        if (activity.sortBy == AppSortBy.LAST_USED) activity.filterBy =
                            AppFilterBy.LAST_7_DAYS else activity.filterBy = null
                        val bundle = Bundle()
                        bundle.putString(
                            "filter_type",
                            activity.sortBy.name
                        )
                        val analytics = activity.firebaseAnalytics
                        analytics.logEvent(
                            "app_manager_apply_filter",
                            bundle
                        )
                    }

                    2 -> {
                        // Indexes 2, 3 and 4 each set one independent field and do not touch
                        // filterBy.
                        activity.specifyBy =
                            AppSpecifyBy.entries.first { it.ordinal == selectedIndex }
                        val bundle = Bundle()
                        bundle.putString(
                            "filter_type",
                            activity.specifyBy.name
                        )
                        val analytics = activity.firebaseAnalytics
                        analytics.logEvent(
                            "app_manager_apply_filter",
                            bundle
                        )
                    }

                    3 -> {
                        activity.showOnly = AppShowOnly.entries.first { it.ordinal == selectedIndex }
                        val bundle = Bundle()
                        bundle.putString(
                            "filter_type",
                            activity.showOnly.name
                        )
                        val analytics = activity.firebaseAnalytics
                        analytics.logEvent(
                            "app_manager_apply_filter",
                            bundle
                        )
                    }

                    4 -> {
                        activity.timePeriod =
                            AppTimePeriod.entries.first { it.ordinal == selectedIndex }
                        val bundle = Bundle()
                        bundle.putString(
                            "filter_type",
                            activity.timePeriod.name
                        )
                        val analytics = activity.firebaseAnalytics
                        analytics.logEvent(
                            "app_manager_apply_filter",
                            bundle
                        )
                    }

                    5 -> {
                        // A filter choice is accepted only while the sort is LAST_USED. Otherwise
                        // filterBy is cleared and no analytics event is logged.
                        if (activity.sortBy == AppSortBy.LAST_USED) {
                            activity.filterBy =
                                AppFilterBy.entries.first { it.ordinal == selectedIndex }
                            val bundle = Bundle()
                            bundle.putString(
                                "filter_type",
                                activity.filterBy?.name
                            )
                            val analytics = activity.firebaseAnalytics
                            analytics.logEvent(
                                "app_manager_apply_filter",
                                bundle
                            )
                        } else {
                            // Clearing filterBy here also discards any stale filter left when the
                            // sheet still offered the option under another sort.
                            activity.filterBy = null
                        }
                    }
                }
                // The current sort is passed to the sheet after every non-reset selection, so the
                // sheet can match its filter options to sortBy before the summary and list are
                // refreshed.
                activity.filterBottomSheetDialog.updateAppFilters(activity.sortBy)
                activity.showSummary()
                activity.reloadAppList()
            }
        }
    }
}
