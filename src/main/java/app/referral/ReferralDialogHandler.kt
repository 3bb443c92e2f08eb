/*
 * Acts as a dialog's positive-button callback, taking the dialog and the text it passes. Kind 0
 * dismisses the dialog, makes sure the activity's loader is visible and starts claimReward with
 * the device's Android ID and that email. Every other kind finishes the activity and then
 * dismisses the dialog.
 */
package app.referral

import android.app.Dialog
import android.provider.Settings
import com.sybero.phone.cleaner.ui.activity.referral.MyReferralActivity

class ReferralDialogHandler(
    val activity: MyReferralActivity,
    val kind: Int
) : Function2<Dialog, String, Unit> {

    override fun invoke(dialog: Dialog, email: String) {
        when (this.kind) {
            0 -> {
                dialog.dismiss()
                val customerLoader = this.activity.customerLoader
                // A loader already on screen is cancelled and shown again, so either way it ends
                // up visible while the claim runs.
                if (customerLoader.isShowing) {
                    customerLoader.cancel()
                    customerLoader.show()
                } else {
                    customerLoader.show()
                }
                val deviceId = Settings.Secure.getString(
                    this.activity.contentResolver, "android_id"
                )
                this.activity.viewModel.claimReward(deviceId!!, email)
            }

            1 -> {
                this.activity.finish()
                dialog.dismiss()
            }

            else -> {
                this.activity.finish()
                dialog.dismiss()
            }
        }
    }
}
