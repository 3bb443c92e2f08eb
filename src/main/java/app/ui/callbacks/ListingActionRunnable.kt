/*
 * Runs one of several screen actions, chosen by caseIndex and applied to target after casting it
 * to the type that case expects. The cases open result screens, move from getting started to
 * onboarding, close a permission guide, start a quick-scan clean, or record today's reward-ad date
 * and show a toast. The caller must pair each caseIndex with a target of the matching type, or the
 * cast throws ClassCastException. Every path returns Unit.
 */
package app.ui.callbacks

import android.content.Intent
import android.widget.Toast
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.FileListingActivity
import com.sybero.phone.cleaner.ui.activity.GettingStartedActivity
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.sybero.phone.cleaner.ui.activity.OnBoardingActivity
import com.sybero.phone.cleaner.ui.activity.CommonPermissionGuideActivity
import com.sybero.phone.cleaner.ui.activity.quickscan.QuickScanNewActivity
import com.sybero.phone.cleaner.ui.activity.WhatsAppListingActivity
import app.dialogs.RewardAdDialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import utils.ToastHelper

/**
 * caseIndex 0 to 5 each pick a fixed screen type; any other value, including negatives, falls
 * through to QuickScanNewActivity.
 */
class ListingActionRunnable(private val target: Any, private val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> (target as WhatsAppListingActivity).openDeleteResult()
            1 -> {
                (target as RewardAdDialog).let {
                    // The date is stored as an ISO_DATE string (year-month-day) under a fixed key,
                    // so a later read can compare it against the current day.
                    it.tinyDB.putString("LAST_REWARD_AD_WATCHED_DATE", LocalDate.now().format(DateTimeFormatter.ISO_DATE))
                    val message = it.context.getString(R.string.file_successfully_deleted)
                    // Replace any toast that is still showing
                    ToastHelper.currentToast?.let { previous ->
                        previous.cancel()
                        // Clearing the shared reference before creating the new toast keeps it
                        // from pointing at a cancelled toast.
                        ToastHelper.currentToast = null
                    }
                    val toast = Toast.makeText(it.context, message, Toast.LENGTH_SHORT)
                    // The toast is kept in ToastHelper so that the next call, from this case or
                    // case 4, can cancel it first.
                    ToastHelper.currentToast = toast
                    toast?.show()
                    // The dialog is dismissed only after the date is saved and the toast is shown.
                    it.dismiss()
                }
            }

            2 -> (target as FileListingActivity).openResultScreen()
            3 -> (target as GettingStartedActivity).apply {
                // finish() removes GettingStartedActivity from the back stack, so going back from
                // onboarding does not return to it.
                startActivity(Intent(this@apply, OnBoardingActivity::class.java))
                finish()
            }

            4 -> {
                (target as MainActivity).apply {
                    // Same date record and toast replacement as case 1, but there is no dialog to
                    // dismiss here.
                    tinyDB.putString("LAST_REWARD_AD_WATCHED_DATE", LocalDate.now().format(DateTimeFormatter.ISO_DATE))
                    val message = getString(R.string.file_successfully_deleted)
                    // Replace any toast that is still showing
                    ToastHelper.currentToast?.let { previous ->
                        previous.cancel()
                        ToastHelper.currentToast = null
                    }
                    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
                    ToastHelper.currentToast = toast
                    toast?.show()
                }
            }

            5 -> (target as CommonPermissionGuideActivity).finish()
            else -> {
                // Default branch: every index not matched above is treated as a quick-scan clean
                // request.
                with(target as QuickScanNewActivity) {
                    onCleanClicked()
                }
            }
        }
        // The result is always Unit; callers only need the side effects.
        return Unit
    }
}
