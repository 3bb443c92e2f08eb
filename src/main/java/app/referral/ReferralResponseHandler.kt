/*
 * Reacts to the activity's two referral requests, chosen by the kind code. Kind 0 handles the
 * result of loading the user's referral data, and any other kind handles the result of a reward
 * claim. Both first cancel the activity's loader if it is showing, then branch on the response
 * status. A successful load fills the screen and stores the code and the redeemed flag on the
 * activity, which the share buttons and the claim dialog read later. Failures and claim outcomes
 * are reported through CustomizableDialog.
 */
package app.referral

import android.view.View
import com.sybero.phone.cleaner.R
import android.app.Dialog
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.sybero.phone.cleaner.databinding.ActivityMyReferralBinding
import com.sybero.phone.cleaner.ui.dialog.CustomizableDialog
import com.sybero.phone.cleaner.ui.activity.referral.MyReferralActivity
import com.alnoto.domain.model.ReferralData
import com.alnoto.domain.response.Response
import com.alnoto.domain.response.Response.Status

class ReferralResponseHandler(
    val activity: MyReferralActivity,
    val kind: Int
) : (Response<ReferralData.Data>) -> Unit {

    /**
     * Runs once for each response. A status other than SUCCESS, ERROR or EXCEPTION matches no
     * branch, so only the loader is cancelled.
     */
    override fun invoke(response: Response<ReferralData.Data>) {
        when (this.kind) {
            0 -> {
                val customerLoader = this.activity.customerLoader
                if (customerLoader.isShowing) customerLoader.cancel()

                when (response.status) {
                    Status.SUCCESS -> {
                        // The cast to the concrete binding type gives access to the named views,
                        // and it throws if the activity holds a different binding.
                        val placeholderBinding = this.activity.binding as ActivityMyReferralBinding
                        val transition = AutoTransition()
                        // The delayed transition begins before the views below change, so the
                        // loaded code and count are animated in.
                        TransitionManager.beginDelayedTransition(placeholderBinding.root, transition)
                        // Each field is read through a nullable cast with a default, so a SUCCESS
                        // with null data gives a count of 0, an empty code and referralDone false.
                        // An empty code keeps the share buttons showing their not-loaded toast.
                        val data = response.data as ReferralData.Data?
                        val shareCount = data?.share_count ?: 0
                        val data2 = response.data as ReferralData.Data?
                        this.activity.referralCode = data2?.referral_code ?: ""
                        placeholderBinding.tvReferralCode.text = this.activity.referralCode
                        placeholderBinding.tvShareCount.text = shareCount.toString()
                        // The bar gets the raw count while the label may be capped below. With
                        // share_count 13, the bar receives 13 and the label ends as "10".
                        placeholderBinding.pbReferral.progress = shareCount
                        val data3 = response.data as ReferralData.Data?
                        this.activity.referralDone = data3?.reward_redeem ?: false
                        // At 10 or more shares the claim button is enabled. Below 10 nothing here
                        // changes the button, so it keeps its earlier state.
                        if (shareCount >= 10) {
                            placeholderBinding.btnClaimReward.isEnabled = true
                            placeholderBinding.tvShareCount.text = "10"
                        }
                    }
                    Status.ERROR -> {
                        val title = this.activity.getString(R.string.referral_error_title)
                        // The server's message is used when present, and the generic error string
                        // only when it is null.
                        val message = response.message ?: this.activity.getString(R.string.referral_error_message)
                        val positiveButton = this.activity.getString(R.string.referral_ok)
                        val negativeButton: String? = null
                        // ReferralDialogHandler kind 2 falls to its finish-and-dismiss branch, so
                        // confirming a load error closes the activity. The null negative label
                        // becomes an empty string, and its action does nothing.
                        val positiveAction = ReferralDialogHandler(this.activity, 2)
                        val negativeAction = { _: Dialog -> }
                        CustomizableDialog(
                            this.activity, title, message, positiveButton, negativeButton ?: "",
                            positiveAction, negativeAction, false, false
                        ).show()
                    }
                    Status.EXCEPTION -> {
                        val title = this.activity.getString(R.string.referral_error_title)
                        val message = response.message ?: this.activity.getString(R.string.referral_error_message)
                        val positiveButton = this.activity.getString(R.string.referral_ok)
                        val negativeButton: String? = null
                        // Kind 1 behaves the same as kind 2 above, so the activity also finishes
                        // after an exception.
                        val positiveAction = ReferralDialogHandler(this.activity, 1)
                        val negativeAction = { _: Dialog -> }
                        CustomizableDialog(
                            this.activity, title, message, positiveButton, negativeButton ?: "",
                            positiveAction, negativeAction, false, false
                        ).show()
                    }
                }
            }

            else -> {
                // Any non-zero kind reports a reward claim. Each dialog here only dismisses itself
                // on OK and leaves the activity open.
                val customerLoader = this.activity.customerLoader
                if (customerLoader.isShowing) customerLoader.cancel()

                when (response.status) {
                    Status.SUCCESS -> {
                        val title = this.activity.getString(R.string.referral_reward_claimed_title)
                        val message = this.activity.getString(R.string.referral_reward_claimed_message)
                        val positiveButton = this.activity.getString(R.string.referral_ok)
                        val positiveAction = { dialog: Dialog, _: String -> dialog.dismiss() }
                        val negativeAction = { _: Dialog -> }
                        CustomizableDialog(
                            this.activity, title, message, positiveButton, "",
                            positiveAction, negativeAction, true, false
                        ).show()
                    }
                    Status.ERROR -> {
                        val title = this.activity.getString(R.string.referral_error_title)
                        val message = response.message ?: this.activity.getString(R.string.referral_error_message)
                        val positiveButton = this.activity.getString(R.string.referral_ok)
                        val positiveAction = { dialog: Dialog, _: String -> dialog.dismiss() }
                        val negativeAction = { _: Dialog -> }
                        CustomizableDialog(
                            this.activity, title, message, positiveButton, "",
                            positiveAction, negativeAction, true, false
                        ).show()
                    }
                    // An EXCEPTION is shown as a blocked-reward message and ignores
                    // response.message, unlike both ERROR branches.
                    Status.EXCEPTION -> {
                        val title = this.activity.getString(R.string.referral_reward_blocked_title)
                        val message = this.activity.getString(R.string.referral_reward_blocked_message)
                        val positiveButton = this.activity.getString(R.string.referral_ok)
                        val positiveAction = { dialog: Dialog, _: String -> dialog.dismiss() }
                        val negativeAction = { _: Dialog -> }
                        CustomizableDialog(
                            this.activity, title, message, positiveButton, "",
                            positiveAction, negativeAction, true, false
                        ).show()
                    }
                }
            }
        }
    }
}
