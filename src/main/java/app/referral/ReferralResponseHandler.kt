package app.referral

import android.view.View
import app.zalmenia.DispatchFunction
import app.tools.ReferralDialogCallback
import app.transition.TransitionHelper
import app.transition.TransitionSet
import app.ui.binding.ReferralBinding
import app.ui.dialog.ErrorDialog
import com.sybero.phone.cleaner.ui.activity.referral.MyReferralActivity
import com.alnoto.domain.model.remote.ReferralData
import com.alnoto.domain.response.Response
import com.alnoto.domain.response.Status

/**
 * Kind 0 handles the referral-data load and any other kind handles the redeem result; both
 * branches first hide the loader shown before the request.
 */
class ReferralResponseHandler(
    val activity: MyReferralActivity,
    val kind: Int
) : (Response) -> Unit {

    override fun invoke(response: Response) {
        when (this.kind) {
            0 -> {
                val customerLoader = this.activity.loadingDialog
                // The loader is cancelled before any status is checked, so it never stays up
                // behind an error dialog.
                if (customerLoader.isShowing) customerLoader.cancel()

                when (response.status) {
                    Status.SUCCESS -> {
                        val placeholderBinding = this.activity.binding!! as ReferralBinding
                        val transition = TransitionSet()
                        // The delayed transition must begin before the visibility changes below so
                        // that swapping the loading and placeholder views for the content is
                        // animated.
                        TransitionHelper.beginDelayedTransition(placeholderBinding.root, transition)
                        placeholderBinding.loadingView.visibility = View.GONE
                        placeholderBinding.placeholderView.visibility = View.GONE
                        placeholderBinding.rewardGroup.visibility = View.VISIBLE
                        placeholderBinding.contentView.visibility = View.VISIBLE
                        // A missing data object falls back to zero shares, an empty code and not
                        // redeemed; an empty code then blocks copying and sharing.
                        val data = response.data as ReferralData.Data?
                        val shareCount = data?.share_count ?: 0
                        val data2 = response.data as ReferralData.Data?
                        this.activity.referralCode = data2?.referral_code ?: ""
                        placeholderBinding.referralCodeView.text = this.activity.referralCode
                        placeholderBinding.shareCountView.text = shareCount.toString()
                        // The raw share count goes to the progress bar, while the visible count is
                        // clamped below.
                        placeholderBinding.progressBar.progress = shareCount
                        val data3 = response.data as ReferralData.Data?
                        this.activity.referralDone = data3?.reward_redeem ?: false
                        // Ten shares unlock the reward button, and the shown count is capped at
                        // "10"; for example, 14 shares display as 10 but the progress value stays
                        // 14.
                        if (shareCount >= 10) {
                            placeholderBinding.rewardButton.isEnabled = true
                            placeholderBinding.shareCountView.text = "10"
                        }
                    }
                    Status.FAILED -> {
                        val title = this.activity.getString(2132017682)
                        // The server message is preferred, and a stock string is used when it is
                        // null.
                        val message = response.message ?: this.activity.getString(2132017633)
                        val positiveButton = this.activity.getString(2132017443)
                        val negativeButton: String? = null
                        // A failed load has no negative button, and confirming closes the screen
                        // because there is nothing to show without the data.
                        val positiveAction = ReferralDialogHandler(this.activity, 2)
                        val negativeAction = DispatchFunction(22)
                        ErrorDialog(
                            this.activity, title, message, positiveButton, negativeButton,
                            positiveAction, negativeAction, false, false, false, false, null, null
                        ).show()
                    }
                    Status.BLOCKED -> {
                        val title = this.activity.getString(2132017682)
                        val message = response.message ?: this.activity.getString(2132017633)
                        val positiveButton = this.activity.getString(2132017443)
                        val negativeButton: String? = null
                        val positiveAction = ReferralDialogHandler(this.activity, 1)
                        val negativeAction = DispatchFunction(21)
                        ErrorDialog(
                            this.activity, title, message, positiveButton, negativeButton,
                            positiveAction, negativeAction, false, false, false, false, null, null
                        ).show()
                    }
                }
            }

            else -> {
                val customerLoader = this.activity.loadingDialog
                if (customerLoader.isShowing) customerLoader.cancel()

                when (response.status) {
                    Status.SUCCESS -> {
                        // A successful redeem shows fixed strings and ignores response.message,
                        // unlike the failed case.
                        val title = this.activity.getString(2132017794)
                        val message = this.activity.getString(2132017795)
                        val positiveButton = this.activity.getString(2132017443)
                        val positiveAction = ReferralDialogCallback(2)
                        val negativeAction = DispatchFunction(18)
                        ErrorDialog(
                            this.activity, title, message, positiveButton, null,
                            positiveAction, negativeAction, true, false, false, false, null, null
                        ).show()
                    }
                    Status.FAILED -> {
                        val title = this.activity.getString(2132017682)
                        val message = response.message ?: this.activity.getString(2132017633)
                        val positiveButton = this.activity.getString(2132017443)
                        val positiveAction = ReferralDialogCallback(4)
                        val negativeAction = DispatchFunction(20)
                        ErrorDialog(
                            this.activity, title, message, positiveButton, null,
                            positiveAction, negativeAction, true, false, false, false, null, null
                        ).show()
                    }
                    Status.BLOCKED -> {
                        val title = this.activity.getString(2132017796)
                        val message = this.activity.getString(2132017797)
                        val positiveButton = this.activity.getString(2132017443)
                        val positiveAction = ReferralDialogCallback(3)
                        val negativeAction = DispatchFunction(19)
                        ErrorDialog(
                            this.activity, title, message, positiveButton, null,
                            positiveAction, negativeAction, true, false, false, false, null, null
                        ).show()
                    }
                }
            }
        }
    }
}
