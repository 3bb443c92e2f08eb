/*
 * Routes each tap on the app manager screen to one action, chosen by the clickType integer fixed
 * at construction rather than by which view was tapped. Most branches put a bundle with app_type
 * and action_type strings through activity.firebaseAnalytics under the event name
 * app_manager_item_click. They then either start AppManagerListingActivity with string extras
 * describing which apps to list and how to sort them, or show an info dialog through
 * AppUtils.showInfoDialog. Branch 0 closes the screen, and branch 7 opens a dropdown popup for
 * picking the usage time period. Branches read shared state from the activity, such as firstLoad
 * and sessionHelper, and the listener keeps no state of its own beyond its two constructor values.
 */
package app.appmanager2

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.helpers.AppUtils
import app.ui.binding.CategoryTitleBinding
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.appManagerListing.AppManagerListingActivity
import com.sybero.phone.cleaner.ui.activity.appmanager.AppManagerNewActivity

/**
 * One instance is created per clickable element, each with its own clickType. Values 0 to 11 pick
 * the matching branch, and any other value, including a negative one, falls to the data drainer
 * listing.
 */
class AppManagerClickListener(
    private val activity: AppManagerNewActivity,
    private val clickType: Int
) : View.OnClickListener {

    /**
     * Only branch 7 reads view, and it needs it non-null as the popup anchor; every other branch
     * ignores it.
     */
    override fun onClick(view: View?) {

        when (clickType) {

            // Back
            0 -> {
                // Back only closes the activity; no bundle is sent for it.
                activity.finish()
            }

            // Times opened apps
            1 -> {
                // sessionHelper must be non-null here, or !! throws NullPointerException before
                // anything is sent or started. The same holds for every branch that begins this
                // way.
                activity.sessionHelper!!.apply {
                    // A fresh bundle is built on each click, so nothing from an earlier tap
                    // carries over.
                    Bundle().apply {
                        putString("app_type", "Times Opened Apps")
                        putString("action_type", "View Times Opened Apps")
                        // The bundle goes over with the event name that every item click shares,
                        // so only app_type and action_type tell the clicks apart.
                        activity.firebaseAnalytics.a(this, "app_manager_item_click")
                    }
                    // This branch asks for all apps sorted by TIMES_OPENED, with SHOW_ALL as the
                    // display option.
                    Intent(activity, AppManagerListingActivity::class.java).run {
                        putExtra(
                            "APP_TYPE_EXTRA", "ALL_APPS"
                        )
                        putExtra(
                            "APP_SORT_BY_EXTRA", "TIMES_OPENED"
                        )
                        putExtra(
                            "APP_SHOW_ONLY_EXTRA",
                            "SHOW_ALL"
                        )
                        // The period follows activity.firstLoad: true sends LAST_7_DAYS and false
                        // sends the 24-hour value. The listing therefore opens on the same range
                        // that branch 7 marks in its dropdown.
                        putExtra(
                            "APP_TIME_PERIOD_EXTRA",
                            if (activity.firstLoad) "LAST_7_DAYS"
                            else "Last_24_HOURS"
                        )
                        activity.startActivity(this)
                    }
                }
            }

            // Screen time apps
            2 -> {
                activity.sessionHelper!!.apply {
                    Bundle().apply {
                        putString("app_type", "Screen Time Apps")
                        putString("action_type", "View Screen Time Apps")
                        activity.firebaseAnalytics.a(this, "app_manager_item_click")
                    }
                    // The extras match branch 1 except the sort key, which is SCREEN_TIME here.
                    Intent(activity, AppManagerListingActivity::class.java).run {
                        putExtra(
                            "APP_TYPE_EXTRA", "ALL_APPS"
                        )
                        putExtra(
                            "APP_SORT_BY_EXTRA", "SCREEN_TIME"
                        )
                        putExtra(
                            "APP_SHOW_ONLY_EXTRA",
                            "SHOW_ALL"
                        )
                        putExtra(
                            "APP_TIME_PERIOD_EXTRA",
                            if (activity.firstLoad) "LAST_7_DAYS"
                            else "Last_24_HOURS"
                        )
                        activity.startActivity(this)
                    }
                }
            }

            // Unused apps
            3 -> {
                activity.sessionHelper!!.apply {
                    Bundle().apply {
                        putString("app_type", "Unused Apps")
                        putString("action_type", "View Unused Apps")
                        activity.firebaseAnalytics.a(this, "app_manager_item_click")
                    }
                    Intent(activity, AppManagerListingActivity::class.java).run {
                        putExtra(
                            "APP_TYPE_EXTRA", "ALL_APPS"
                        )
                        putExtra(
                            "APP_SORT_BY_EXTRA", "LAST_USED"
                        )
                        // This filter is fixed at LAST_7_DAYS whatever firstLoad holds. With
                        // firstLoad false, the intent carries both a seven-day filter and a
                        // 24-hour period.
                        putExtra(
                            "APP_FILTER_BY_EXTRA", "LAST_7_DAYS"
                        )
                        putExtra(
                            "APP_SHOW_ONLY_EXTRA",
                            "SHOW_ALL"
                        )
                        putExtra(
                            "APP_TIME_PERIOD_EXTRA",
                            if (activity.firstLoad) "LAST_7_DAYS"
                            else "Last_24_HOURS"
                        )
                        activity.startActivity(this)
                    }
                }
            }

            // Storage drainer info
            4 -> {
                activity.sessionHelper!!.apply {
                    Bundle().apply {
                        putString("app_type", "Storage Drainer")
                        putString("action_type", "View Storage Drainer Info")
                        activity.firebaseAnalytics.a(this, "app_manager_item_click")
                    }
                    // Branches 4 to 6 show a dialog built from a title and a text string resource
                    // and start no activity. Branches 4 and 5 pass null and false as the last two
                    // arguments.
                    AppUtils.showInfoDialog(
                        activity,
                        activity.getString(R.string.storage_drainer_apps),
                        activity.getString(R.string.storage_drainer_text),
                        null,
                        false
                    )
                }
            }

            // Data drainer info
            5 -> {
                activity.sessionHelper!!.apply {
                    Bundle().apply {
                        putString("app_type", "Data Drainer Apps")
                        putString("action_type", "View Data Drainer Info")
                        activity.firebaseAnalytics.a(this, "app_manager_item_click")
                    }
                    AppUtils.showInfoDialog(
                        activity,
                        activity.getString(R.string.data_drainer_apps),
                        activity.getString(R.string.data_drainer_text),
                        null,
                        false
                    )
                }
            }

            // Usages info
            6 -> {
                activity.sessionHelper!!.apply {
                    Bundle().apply {
                        putString("app_type", "Usages Apps")
                        putString("action_type", "View Usages Apps Info")
                        activity.firebaseAnalytics.a(this, "app_manager_item_click")
                    }
                    // Only this info dialog gets a view, binding.rootView, together with true;
                    // what these change is up to AppUtils.showInfoDialog.
                    AppUtils.showInfoDialog(
                        activity,
                        activity.getString(R.string.usages_apps),
                        activity.getString(R.string.usages_apps_text),
                        activity.binding.rootView,
                        true
                    )
                }
            }

            // Usage time period dropdown
            7 -> {
                // view!! throws NullPointerException if the listener is invoked without a view.
                // Unlike the other branches, no bundle goes to firebaseAnalytics here.
                val anchorView = view!!
                // firstLoad is read once, when the popup opens. Both range listeners get this
                // snapshot, so they do not see a change to firstLoad made while the popup is
                // showing.
                val sevenDayMode = activity.firstLoad

                // Inflate the dropdown menu view
                val popupWindow = PopupWindow(activity)
                val dropdownView = CategoryTitleBinding.inflate(LayoutInflater.from(activity))

                popupWindow.contentView = dropdownView.root
                popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
                popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // A non-null background together with isOutsideTouchable lets a touch outside the
                // popup dismiss it, and the transparent colour keeps the layout's own look.
                popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                popupWindow.isOutsideTouchable = true

                // Only the 24-hour button is set here, and it is checked only when firstLoad is
                // false. The seven-day button keeps whatever state the layout gives it.
                dropdownView.last24HoursButton.isChecked = !sevenDayMode

                // Both buttons share the same popup, mode snapshot and activity. The last argument
                // tells them apart: 0 goes to the seven-day button and 1 to the 24-hour button.
                dropdownView.sevenDaysButton.setOnClickListener(
                    UsageRangeClickListener(popupWindow, sevenDayMode, activity, 0)
                )
                dropdownView.last24HoursButton.setOnClickListener(
                    UsageRangeClickListener(popupWindow, sevenDayMode, activity, 1)
                )

                // Show popup anchored to the clicked view
                popupWindow.showAsDropDown(anchorView, -anchorView.width / 5, 0, Gravity.START)

            }

            // All apps
            8 -> {
                activity.sessionHelper!!.apply {
                    Bundle().apply {
                        putString("app_type", "All Apps")
                        putString("action_type", "View All Apps")
                        activity.firebaseAnalytics.a(this, "app_manager_item_click")
                    }
                    // Branches 8 to 11 sort by SIZE, add APP_SPECIFY_BY_EXTRA with TOTAL_SIZE and
                    // send no time period. Branch 8 covers ALL_APPS, 9 INSTALLED and 10 SYSTEM,
                    // while 11 keeps ALL_APPS.
                    Intent(activity, AppManagerListingActivity::class.java).run {
                        putExtra(
                            "APP_TYPE_EXTRA", "ALL_APPS"
                        )
                        putExtra(
                            "APP_SORT_BY_EXTRA", "SIZE"
                        )
                        putExtra(
                            "APP_SPECIFY_BY_EXTRA",
                            "TOTAL_SIZE"
                        )
                        putExtra(
                            "APP_SHOW_ONLY_EXTRA",
                            "SHOW_ALL"
                        )
                        activity.startActivity(this)
                    }
                }
            }

            // Installed apps
            9 -> {
                activity.sessionHelper!!.apply {
                    Bundle().apply {
                        putString("app_type", "Installed Apps")
                        putString("action_type", "View Installed Apps")
                        activity.firebaseAnalytics.a(this, "app_manager_item_click")
                    }
                    Intent(activity, AppManagerListingActivity::class.java).run {
                        putExtra(
                            "APP_TYPE_EXTRA", "INSTALLED"
                        )
                        putExtra(
                            "APP_SORT_BY_EXTRA", "SIZE"
                        )
                        putExtra(
                            "APP_SPECIFY_BY_EXTRA",
                            "TOTAL_SIZE"
                        )
                        putExtra(
                            "APP_SHOW_ONLY_EXTRA",
                            "SHOW_ALL"
                        )
                        activity.startActivity(this)
                    }
                }
            }

            // System apps
            10 -> {
                activity.sessionHelper!!.apply {
                    Bundle().apply {
                        putString("app_type", "System Apps")
                        putString("action_type", "View System Apps")
                        activity.firebaseAnalytics.a(this, "app_manager_item_click")
                    }
                    Intent(activity, AppManagerListingActivity::class.java).run {
                        putExtra(
                            "APP_TYPE_EXTRA", "SYSTEM"
                        )
                        putExtra(
                            "APP_SORT_BY_EXTRA", "SIZE"
                        )
                        putExtra(
                            "APP_SPECIFY_BY_EXTRA",
                            "TOTAL_SIZE"
                        )
                        putExtra(
                            "APP_SHOW_ONLY_EXTRA",
                            "SHOW_ALL"
                        )
                        activity.startActivity(this)
                    }
                }
            }

            // Storage drainer apps
            11 -> {
                activity.sessionHelper!!.apply {
                    Bundle().apply {
                        putString("app_type", "Storage Drainer Apps")
                        putString(
                            "action_type", "View Storage Drainer Apps"
                        )
                        activity.firebaseAnalytics.a(this, "app_manager_item_click")
                    }
                    Intent(activity, AppManagerListingActivity::class.java).run {
                        putExtra(
                            "APP_TYPE_EXTRA", "ALL_APPS"
                        )
                        putExtra(
                            "APP_SORT_BY_EXTRA", "SIZE"
                        )
                        putExtra(
                            "APP_SPECIFY_BY_EXTRA",
                            "TOTAL_SIZE"
                        )
                        // LARGE in place of SHOW_ALL is the only extra that differs from branch 8.
                        putExtra(
                            "APP_SHOW_ONLY_EXTRA",
                            "LARGE"
                        )
                        activity.startActivity(this)
                    }
                }
            }

            // Data drainer apps
            else -> {
                // Reached for clickType 12 and for any value no earlier branch matches. It sorts
                // all apps by DATA_USE and, like branches 8 to 11, sends no time period.
                activity.sessionHelper!!.apply {
                    Bundle().apply {
                        putString("app_type", "Data Drainer Apps")
                        putString("action_type", "View Data Drainer Apps")
                        activity.firebaseAnalytics.a(this, "app_manager_item_click")
                    }
                    Intent(activity, AppManagerListingActivity::class.java).run {
                        putExtra(
                            "APP_TYPE_EXTRA", "ALL_APPS"
                        )
                        putExtra(
                            "APP_SORT_BY_EXTRA", "DATA_USE"
                        )
                        putExtra(
                            "APP_SHOW_ONLY_EXTRA",
                            "SHOW_ALL"
                        )
                        activity.startActivity(this)
                    }
                }
            }
        }
    }
}
