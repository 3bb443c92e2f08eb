/*
 * Handles clicks on the tools screen of ToolsFragment. Each instance carries a fixed integer type,
 * and onClick branches on that number. Some types rearrange the fragment's views in place: they
 * switch between list and grid layouts, or expand and collapse a category section. The other types
 * record analytics and start another activity, passing extras that configure it. Several tools
 * first pass a paid-access gate read from shared preferences, and most storage-related tools then
 * check storage access, redirecting to MissingPermissionActivity when it is missing. All state
 * lives in the fragment: its prefs, its view binding and its analytics objects.
 */
package app.tools

import android.Manifest
import com.sybero.phone.cleaner.R
import android.os.Build
import android.os.Environment
import android.content.Intent
import android.content.pm.PackageManager
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import androidx.core.content.ContextCompat
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sybero.phone.cleaner.ui.activity.AppListActivity as AppManagerListingActivity
import com.sybero.phone.cleaner.ui.activity.AppListActivity as AppManagerNewActivity
import com.sybero.phone.cleaner.ui.activity.FileListingActivity as FileManagerListingNewActivity
import com.sybero.phone.cleaner.ui.activity.home.ToolsFragment
import com.sybero.phone.cleaner.ui.activity.MissingPermissionActivity
import com.sybero.phone.cleaner.ui.activity.galredor.GalreDorActivity
import com.sybero.phone.cleaner.ui.activity.photocompressorlisting.PhotoCompressorListingActivity
import com.sybero.phone.cleaner.ui.activity.quickscan.QuickScanNewActivity
import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity
import com.sybero.phone.cleaner.ui.activity.subscription.PurchaseActivity
import com.sybero.phone.cleaner.ui.activity.WhatsAppManagerActivity as WhatsappManagerNewActivity
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import org.json.JSONObject

class ToolsClickListener(
    @JvmField val fragment: ToolsFragment,
    @JvmField val type: Int
) : View.OnClickListener {

    /**
     * The argument v is never read. The action depends only on type, so an instance behaves the
     * same whichever view it is attached to. Each branch runs synchronously on the click; the only
     * deferred work is view animation and the end actions that hide a faded-out view.
     */
    override fun onClick(v: View?) {
        // Codes 0 to 15 each have their own branch. Any other value, negative or above 15, falls
        // through to the final else branch, which toggles the free-up-space section, so a new code
        // needs its own branch before it is used.
        when (type) {
            0 -> {
                // The stored layout name drives the toggle. If it matches neither
                // LIST_TOOL_LAYOUT_TYPE nor GRID_TOOL_LAYOUT_TYPE, neither branch runs and the
                // click does nothing, not even tracking.
                val layoutType = fragment.prefs.getString("TOOLS_LAYOUT_TYPE")
                if (layoutType == "LIST_TOOL_LAYOUT_TYPE") {
                    fragment.analytics.track(
                        "TOOLS_LAYOUT_CHANGED_TO_GRID",
                        JSONObject().apply { put("Description", "User changed the layout for tools screen to GRID layout") })
                    // Every event tracked in this listener is followed at once by flush on the
                    // same analytics object.
                    fragment.analytics.flush()
                    val analytics = fragment.firebaseAnalytics
                    analytics.logEvent("action_tools_layout_changed_to_grid", null)
                    // binding!! throws NullPointerException when binding is null, so this branch
                    // assumes the fragment's view still exists. The toggle now shows the list
                    // icon, the layout the next tap would switch back to.
                    fragment.binding!!.layoutToggle.setImageResource(R.drawable.list_ic)
                    // Saving the new name makes the next click take the GRID_TOOL_LAYOUT_TYPE
                    // branch, so repeated taps alternate between the two layouts.
                    fragment.prefs.putString(
                        "TOOLS_LAYOUT_TYPE",
                        "GRID_TOOL_LAYOUT_TYPE"
                    )
                    // The list fades out over 200 ms and is set to GONE only in the end action. It
                    // keeps its place in the layout while fading and stops taking space
                    // afterwards.
                    fragment.binding!!.toolsList.animate()
                        .alpha(0.0f)
                        .setDuration(200)
                        .withEndAction { fragment.binding!!.toolsList.visibility = View.GONE }
                        .start()
                    // The grid starts fully transparent and is made VISIBLE before animating. Its
                    // 200 ms start delay matches the fade-out time, so it fades in from 200 to 400
                    // ms after the tap, once the list is gone.
                    fragment.binding!!.toolsGrid.apply {
                        alpha = 0.0f
                        visibility = View.VISIBLE
                        animate()
                            .alpha(1.0f)
                            .setStartDelay(200)
                            .setDuration(200)
                            .start()
                    }
                } else if (layoutType == "GRID_TOOL_LAYOUT_TYPE") {
                    // Mirror of the branch above: toolsList and toolsGrid swap roles, the grid
                    // icon is shown, and LIST_TOOL_LAYOUT_TYPE is stored.
                    fragment.analytics.track(
                        "TOOLS_LAYOUT_CHANGED_TO_LIST",
                        JSONObject().apply { put("Description", "User changed the layout for tools screen to LIST layout") })
                    fragment.analytics.flush()
                    val analytics = fragment.firebaseAnalytics
                    analytics.logEvent("action_tools_layout_changed_to_list", null)
                    fragment.binding!!.layoutToggle.setImageResource(R.drawable.grid_ic)
                    fragment.prefs.putString(
                        "TOOLS_LAYOUT_TYPE",
                        "LIST_TOOL_LAYOUT_TYPE"
                    )
                    fragment.binding!!.toolsGrid.animate()
                        .alpha(0.0f)
                        .setDuration(200)
                        .withEndAction { fragment.binding!!.toolsGrid.visibility = View.GONE }
                        .start()
                    fragment.binding!!.toolsList.apply {
                        alpha = 0.0f
                        visibility = View.VISIBLE
                        animate()
                            .alpha(1.0f)
                            .setStartDelay(200)
                            .setDuration(200)
                            .start()
                    }
                }
            }
            // Expands or collapses the network category section and turns its arrow to match.
            1 -> {
                val transition = AutoTransition()
                // beginDelayedTransition must run before the visibility change. It records the
                // current layout of the scene rooted at toolsGrid and animates to the state found
                // on the next frame; if it were called after the change, nothing would animate.
                TransitionManager.beginDelayedTransition(fragment.binding!!.toolsGrid, transition)
                val networkLayout = fragment.binding!!.networkCategoryLayoutInner
                // Any visibility other than VISIBLE, including INVISIBLE, counts as collapsed, and
                // the toggle makes it VISIBLE.
                if (networkLayout.visibility == View.VISIBLE) {
                    networkLayout.visibility = View.GONE
                } else {
                    networkLayout.visibility = View.VISIBLE
                }
                val expandIcon = fragment.binding!!.ivExpandNetwork
                // The expanded state is read back after the toggle, so the arrow follows the
                // section's real visibility. It turns to 180 degrees when the section is open and
                // back to 0 when it is closed, over 500 ms each time.
                val isExpanded = fragment.binding!!.networkCategoryLayoutInner.visibility == View.VISIBLE
                if (isExpanded) {
                    expandIcon.animate()
                        .setDuration(500)
                        .rotation(180F)
                        .start()
                } else {
                    expandIcon.animate()
                        .setDuration(500)
                        .rotation(0F)
                        .start()
                }
            }
            // App manager: the event is tracked on both analytics objects, and the tool opens only
            // when storage access is available.
            2 -> {
                fragment.analytics.track(
                    "APP_MANAGER_BUTTON_CLICKED_ON_TOOLS",
                    JSONObject().apply { put("Description", "User clicked on App Manager in Tools screen") })
                fragment.analytics.flush()
                val analytics = fragment.firebaseAnalytics
                analytics.logEvent("action_click_app_manager", null)
                // Below API 30 (Build.VERSION_CODES.R), both legacy storage runtime permissions
                // must be granted, and all returns true only if every entry passes. From API 30
                // on, all-files access through Environment.isExternalStorageManager is checked
                // instead, and these runtime permissions are ignored.
                val permissionArray = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                val permissionGrantedManageApps: Boolean =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        permissionArray.all {
                            // requireContext throws IllegalStateException if the fragment is
                            // detached, which is another reason the click must arrive while the
                            // fragment is attached.
                            ContextCompat.checkSelfPermission(
                                fragment.requireContext(),
                                it
                            ) == PackageManager.PERMISSION_GRANTED
                        }
                    } else {
                        // isExternalStorageManager exists only from API 30, which is why the
                        // SDK_INT check guards it.
                        Environment.isExternalStorageManager()
                    }
                if (permissionGrantedManageApps) {
                    fragment.startActivity(Intent(fragment.requireContext(), AppManagerNewActivity::class.java))
                } else {
                    val intent = Intent(fragment.requireContext(), MissingPermissionActivity::class.java)
                    // The integer extra tells MissingPermissionActivity which case opened it. This
                    // branch passes 2; every other storage check in this listener passes 1.
                    intent.putExtra("MISSING PERMISSION", 2)
                    fragment.startActivity(intent)
                }
            }
            // App diary, with no permission check. AppManagerListingActivity and
            // AppManagerNewActivity are both aliases of AppListActivity, so this opens the same
            // class as code 2 with four extras that choose what to list and how to sort.
            3 -> {
                fragment.analytics.track(
                    "APP_DIARY_BUTTON_CLICKED_ON_TOOLS",
                    JSONObject().apply { put("Description", "User clicked on App Diary in Tools screen") })
                fragment.analytics.flush()
                val intent = Intent(fragment.requireContext(), AppManagerListingActivity::class.java)
                intent.putExtra("APP_TYPE_EXTRA", "ALL_APPS")
                // The sort key is the only extra that differs between codes 3, 4 and 6: LAST_USED
                // here, SCREEN_TIME and DATA_USE there.
                intent.putExtra("APP_SORT_BY_EXTRA", "LAST_USED")
                intent.putExtra("APP_SPECIFY_BY_EXTRA", "APP_SIZE")
                intent.putExtra("APP_SHOW_ONLY_EXTRA", "SHOW_ALL")
                fragment.startActivity(intent)
            }
            // App usage opens the same listing with the same extras as code 3, except that it
            // sorts by SCREEN_TIME.
            4 -> {
                fragment.analytics.track(
                    "APP_USAGE_BUTTON_CLICKED_ON_TOOLS",
                    JSONObject().apply { put("Description", "User clicked on App Usage in Tools screen") })
                fragment.analytics.flush()
                val intent = Intent(fragment.requireContext(), AppManagerListingActivity::class.java)
                intent.putExtra("APP_TYPE_EXTRA", "ALL_APPS")
                intent.putExtra("APP_SORT_BY_EXTRA", "SCREEN_TIME")
                intent.putExtra("APP_SPECIFY_BY_EXTRA", "APP_SIZE")
                intent.putExtra("APP_SHOW_ONLY_EXTRA", "SHOW_ALL")
                fragment.startActivity(intent)
            }
            // Opens GalreDorActivity with no extras and no permission check.
            5 -> {
                fragment.analytics.track(
                    "NOTIFICATION_CLEANER_BUTTON_CLICKED_ON_TOOLS",
                    JSONObject().apply { put("Description", "User clicked on Notification Cleaner in Tools screen") })
                fragment.analytics.flush()
                fragment.startActivity(
                    Intent(
                        fragment.requireContext(),
                        GalreDorActivity::class.java
                    )
                )
            }
            // Network usage opens the same listing as codes 3 and 4, sorted by DATA_USE.
            6 -> {
                fragment.analytics.track(
                    "NETWORK_USAGE_BUTTON_CLICKED_ON_TOOLS",
                    JSONObject().apply { put("Description", "User clicked on Network Usage in Tools screen") })
                fragment.analytics.flush()
                val intent = Intent(fragment.requireContext(), AppManagerListingActivity::class.java)
                intent.putExtra("APP_TYPE_EXTRA", "ALL_APPS")
                intent.putExtra("APP_SORT_BY_EXTRA", "DATA_USE")
                intent.putExtra("APP_SPECIFY_BY_EXTRA", "APP_SIZE")
                intent.putExtra("APP_SHOW_ONLY_EXTRA", "SHOW_ALL")
                fragment.startActivity(intent)
            }
            // Big files, with no permission check. The file listing is asked for all file types in
            // all folders, sorted by size and limited by the LARGE show-only value.
            7 -> {
                fragment.analytics.track(
                    "BIG_FILE_CLEAN_BUTTON_CLICKED_ON_TOOLS",
                    JSONObject().apply { put("Description", "User clicked on Big Files Clean in Tools screen") })
                fragment.analytics.flush()
                val intent = Intent(fragment.requireContext(), FileManagerListingNewActivity::class.java)
                intent.putExtra("fileManagerFileType", "ALL_FILES")
                intent.putExtra("fileManagerFilterBy", "NONE")
                intent.putExtra("fileManagerFolderBy", "ALL_FOLDER")
                intent.putExtra("fileManagerSortBy", "SIZE")
                intent.putExtra("fileManagerShowOnly", "LARGE")
                fragment.startActivity(intent)
            }
            // Gated tool. Pro users go straight to the storage check. Everyone else needs a
            // reward-ad date that is still current; otherwise they are sent to PurchaseActivity.
            8 -> {
                fragment.analytics.track(
                    "WHATSAPP_CLEANER_BUTTON_CLICKED_ON_TOOLS",
                    JSONObject().apply { put("Description", "User clicked on Whatsapp Cleaner in Tools screen") })
                fragment.analytics.flush()
                val analytics = fragment.firebaseAnalytics
                analytics.logEvent("action_click_whatsapp_manager", null)
                // Codes 8, 9, 10 and 13 each carry their own copy of this gate, and code 13 adds a
                // remote-config bypass. Editing one copy leaves the others unchanged.
                if (!fragment.prefs.getBoolean("IS UPGRADED PRO VERSION")) {
                    var isRewardAdWatchEntryPresent = false
                    // The date is kept as a string and parsed as an ISO date, so only the calendar
                    // day is compared.
                    val lastRewardAdDate = fragment.prefs.getString("LAST_REWARD_AD_WATCHED_DATE")
                    try {
                        // A string that does not parse as an ISO date throws
                        // DateTimeParseException. The empty catch swallows it, the flag stays
                        // false, and the user is treated as not having watched an ad.
                        val oldRewardAdDate = LocalDate.parse(lastRewardAdDate, DateTimeFormatter.ISO_DATE)
                        // The entry counts while today is not after the stored day. A stored day
                        // equal to today, or later, passes. If the stored day was yesterday,
                        // isAfter returns true and the gate fails.
                        isRewardAdWatchEntryPresent = !LocalDate.now().isAfter(oldRewardAdDate)
                    } catch (_: DateTimeParseException) {
                    }
                    if (!isRewardAdWatchEntryPresent) {
                        fragment.startActivity(
                            Intent(
                                fragment.requireContext(),
                                PurchaseActivity::class.java
                            )
                        )
                        // return leaves onClick entirely, so neither the storage check nor the
                        // tool's activity runs once the purchase screen has been started.
                        return
                    }
                }
                // Same storage check as code 2, but a failure opens MissingPermissionActivity with
                // 1.
                val permissionArray = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                val permissionGrantedManageApps: Boolean =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        permissionArray.all { ContextCompat.checkSelfPermission(fragment.requireContext(), it) == PackageManager.PERMISSION_GRANTED }
                    } else {
                        Environment.isExternalStorageManager()
                    }
                if (permissionGrantedManageApps) {
                    fragment.startActivity(
                        Intent(
                            fragment.requireContext(),
                            WhatsappManagerNewActivity::class.java
                        )
                    )
                } else {
                    val intent = Intent(fragment.requireContext(), MissingPermissionActivity::class.java)
                    intent.putExtra("MISSING PERMISSION", 1)
                    fragment.startActivity(intent)
                }
            }
            // Similar photos: gate first, then the storage check, then the file listing filtered
            // to similar images.
            9 -> {
                fragment.analytics.track(
                    "SIMILAR_PHOTOS_BUTTON_CLICKED_ON_TOOLS",
                    JSONObject().apply { put("Description", "User clicked on Similar Photos in Tools screen") })
                fragment.analytics.flush()
                if (!fragment.prefs.getBoolean("IS UPGRADED PRO VERSION")) {
                    var isRewardAdWatchEntryPresent = false
                    val lastRewardAdDate = fragment.prefs.getString("LAST_REWARD_AD_WATCHED_DATE")
                    try {
                        val oldRewardAdDate = LocalDate.parse(lastRewardAdDate, DateTimeFormatter.ISO_DATE)
                        isRewardAdWatchEntryPresent = !LocalDate.now().isAfter(oldRewardAdDate)
                    } catch (_: DateTimeParseException) {
                    }
                    if (!isRewardAdWatchEntryPresent) {
                        fragment.startActivity(
                            Intent(
                                fragment.requireContext(),
                                PurchaseActivity::class.java
                            )
                        )
                        return
                    }
                }
                val permissionArray = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                val permissionGrantedManageApps: Boolean =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        permissionArray.all {
                            ContextCompat.checkSelfPermission(
                                fragment.requireContext(),
                                it
                            ) == PackageManager.PERMISSION_GRANTED
                        }
                    } else {
                        Environment.isExternalStorageManager()
                    }
                if (permissionGrantedManageApps) {
                    val intent = Intent(fragment.requireContext(), FileManagerListingNewActivity::class.java)
                    // IS_FROM_FILE_MANAGER is set only here. The duplicate-photos branch sends the
                    // same kind of request without it.
                    intent.putExtra("IS_FROM_FILE_MANAGER", true)
                    intent.putExtra("fileManagerFileType", "IMAGE")
                    intent.putExtra("fileManagerFilterBy", "SIMILAR")
                    intent.putExtra("fileManagerCategory", "SIMILAR_IMAGE")
                    fragment.startActivity(intent)
                } else {
                    val intent = Intent(fragment.requireContext(), MissingPermissionActivity::class.java)
                    intent.putExtra("MISSING PERMISSION", 1)
                    fragment.startActivity(intent)
                }
            }
            // Duplicate photos follows the same flow as code 9, with the DUPLICATE filter and the
            // DUPLICATE_IMAGE category.
            10 -> {
                fragment.analytics.track(
                    "DUPLICATE_PHOTOS_BUTTON_CLICKED_ON_TOOLS",
                    JSONObject().apply { put("Description", "User clicked on Duplicate Photos in Tools screen") })
                fragment.analytics.flush()
                if (!fragment.prefs.getBoolean("IS UPGRADED PRO VERSION")) {
                    var isRewardAdWatchEntryPresent = false
                    val lastRewardAdDate = fragment.prefs.getString("LAST_REWARD_AD_WATCHED_DATE")
                    try {
                        val oldRewardAdDate = LocalDate.parse(lastRewardAdDate, DateTimeFormatter.ISO_DATE)
                        isRewardAdWatchEntryPresent = !LocalDate.now().isAfter(oldRewardAdDate)
                    } catch (_: DateTimeParseException) {
                    }
                    if (!isRewardAdWatchEntryPresent) {
                        fragment.startActivity(
                            Intent(
                                fragment.requireContext(),
                                PurchaseActivity::class.java
                            )
                        )
                        return
                    }
                }
                val permissionArray = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                val permissionGrantedManageApps: Boolean =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        permissionArray.all {
                            ContextCompat.checkSelfPermission(
                                fragment.requireContext(),
                                it
                            ) == PackageManager.PERMISSION_GRANTED
                        }
                    } else {
                        Environment.isExternalStorageManager()
                    }
                if (permissionGrantedManageApps) {
                    val intent = Intent(fragment.requireContext(), FileManagerListingNewActivity::class.java)
                    intent.putExtra("fileManagerFileType", "IMAGE")
                    intent.putExtra("fileManagerFilterBy", "DUPLICATE")
                    intent.putExtra("fileManagerCategory", "DUPLICATE_IMAGE")
                    fragment.startActivity(intent)
                } else {
                    val intent = Intent(fragment.requireContext(), MissingPermissionActivity::class.java)
                    intent.putExtra("MISSING PERMISSION", 1)
                    fragment.startActivity(intent)
                }
            }
            // Empty folders has no paid-access gate, only the storage check. On success it opens
            // QuickScanNewActivity with no extras.
            11 -> {
                fragment.analytics.track(
                    "EMPTY_FOLDER_BUTTON_CLICKED_ON_TOOLS",
                    JSONObject().apply { put("Description", "User clicked on Empty Folder Cleaner in Tools screen") })
                fragment.analytics.flush()
                val permissionArray = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                val permissionGrantedManageApps: Boolean =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        permissionArray.all {
                            ContextCompat.checkSelfPermission(
                                fragment.requireContext(),
                                it
                            ) == PackageManager.PERMISSION_GRANTED
                        }
                    } else {
                        Environment.isExternalStorageManager()
                    }
                if (permissionGrantedManageApps) {
                    fragment.startActivity(
                        Intent(
                            fragment.requireContext(),
                            QuickScanNewActivity::class.java
                        )
                    )
                } else {
                    val intent = Intent(fragment.requireContext(), MissingPermissionActivity::class.java)
                    intent.putExtra("MISSING PERMISSION", 1)
                    fragment.startActivity(intent)
                }
            }
            // Screenshots has neither a gate nor a permission check. It lists images for the
            // SCREEN_SHORT folder value, sorted by size, with the ALL show-only value.
            12 -> {
                fragment.analytics.track(
                    "SCREENSHOTS_CLEANER_BUTTON_CLICKED_ON_TOOLS",
                    JSONObject().apply { put("Description", "User clicked on Screenshots Cleaner in Tools screen") })
                fragment.analytics.flush()
                val intent = Intent(fragment.requireContext(), FileManagerListingNewActivity::class.java)
                intent.putExtra("fileManagerFileType", "IMAGE")
                intent.putExtra("fileManagerFilterBy", "NONE")
                intent.putExtra("fileManagerFolderBy", "SCREEN_SHORT")
                intent.putExtra("fileManagerSortBy", "SIZE")
                intent.putExtra("fileManagerShowOnly", "ALL")
                fragment.startActivity(intent)
            }
            // Photo compressor: the event is tracked on both analytics objects before the gate.
            13 -> {
                fragment.analytics.track(
                    "PHOTO_COMPRESSOR_BUTTON_CLICKED_ON_TOOLS",
                    JSONObject().apply { put("Description", "User clicked on Photo Compressor in Tools screen") })
                fragment.analytics.flush()
                val analytics = fragment.firebaseAnalytics
                analytics.logEvent("action_click_photo_compressor", null)
                // The gate is skipped when the user is pro or when the remote-config boolean
                // photo_compressor_trail_on is true. Only a non-pro user with that flag false goes
                // through the reward-ad date check. The flag is read from
                // FirebaseRemoteConfig.getInstance() on every click.
                if (!fragment.prefs.getBoolean("IS UPGRADED PRO VERSION") && !FirebaseRemoteConfig.getInstance().getBoolean("photo_compressor_trail_on")) {
                    var isRewardAdWatchEntryPresent = false
                    val lastRewardAdDate = fragment.prefs.getString("LAST_REWARD_AD_WATCHED_DATE")
                    try {
                        val oldRewardAdDate = LocalDate.parse(lastRewardAdDate, DateTimeFormatter.ISO_DATE)
                        isRewardAdWatchEntryPresent = !LocalDate.now().isAfter(oldRewardAdDate)
                    } catch (_: DateTimeParseException) {
                    }
                    if (!isRewardAdWatchEntryPresent) {
                        fragment.startActivity(
                            Intent(
                                fragment.requireContext(),
                                PurchaseActivity::class.java
                            )
                        )
                        // As in the other gated branches, this return stops the click before the
                        // storage check and the tool's activity.
                        return
                    }
                }
                val permissionArray = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                val permissionGrantedManageApps: Boolean =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        permissionArray.all {
                            ContextCompat.checkSelfPermission(
                                fragment.requireContext(),
                                it
                            ) == PackageManager.PERMISSION_GRANTED
                        }
                    } else {
                        Environment.isExternalStorageManager()
                    }
                if (permissionGrantedManageApps) {
                    fragment.startActivity(
                        Intent(
                            fragment.requireContext(),
                            PhotoCompressorListingActivity::class.java
                        )
                    )
                } else {
                    val intent = Intent(fragment.requireContext(), MissingPermissionActivity::class.java)
                    intent.putExtra("MISSING PERMISSION", 1)
                    fragment.startActivity(intent)
                }
            }
            // Speed test is tracked on both analytics objects and opened directly, with no gate
            // and no permission check.
            14 -> {
                fragment.analytics.track(
                    "SPEED_TEST_BUTTON_CLICKED_ON_TOOLS",
                    JSONObject().apply { put("Description", "User clicked on Speed Test in Tools screen") })
                fragment.analytics.flush()
                val analytics = fragment.firebaseAnalytics
                analytics.logEvent("action_click_speed_test", null)
                fragment.startActivity(
                    Intent(
                        fragment.requireContext(),
                        SpeedTestActivity::class.java
                    )
                )
            }
            // Same expand-and-collapse logic as code 1, applied to the app manager section and its
            // arrow.
            15 -> {
                val transition = AutoTransition()
                // The transition root is toolsGrid here too, so the animation covers only changes
                // inside that view's hierarchy.
                TransitionManager.beginDelayedTransition(fragment.binding!!.toolsGrid, transition)
                val appManagerLayout = fragment.binding!!.appManagerCategoryLayoutInner
                if (appManagerLayout.visibility == View.VISIBLE) {
                    appManagerLayout.visibility = View.GONE
                } else {
                    appManagerLayout.visibility = View.VISIBLE
                }
                val expandIcon = fragment.binding!!.ivExpandAppManager
                val isExpanded = fragment.binding!!.appManagerCategoryLayoutInner.visibility == View.VISIBLE
                if (isExpanded) {
                    expandIcon.animate()
                        .setDuration(500)
                        .rotation(180F)
                        .start()
                } else {
                    expandIcon.animate()
                        .setDuration(500)
                        .rotation(0F)
                        .start()
                }
            }
            else -> {
                // Reached for every code not handled above. It toggles the free-up-space section
                // with the same delayed transition and 500 ms arrow rotation as codes 1 and 15.
                val transition = AutoTransition()
                TransitionManager.beginDelayedTransition(fragment.binding!!.toolsGrid, transition)
                val freeUpSpaceLayout = fragment.binding!!.freeUpSpaceCategoryLayoutInner
                if (freeUpSpaceLayout.visibility == View.VISIBLE) {
                    freeUpSpaceLayout.visibility = View.GONE
                } else {
                    freeUpSpaceLayout.visibility = View.VISIBLE
                }
                val expandIcon = fragment.binding!!.ivExpandFreeUpSpace
                val isExpanded = fragment.binding!!.freeUpSpaceCategoryLayoutInner.visibility == View.VISIBLE
                if (isExpanded) {
                    expandIcon.animate()
                        .setDuration(500)
                        .rotation(180F)
                        .start()
                } else {
                    expandIcon.animate()
                        .setDuration(500)
                        .rotation(0F)
                        .start()
                }
            }
        }
    }
}
