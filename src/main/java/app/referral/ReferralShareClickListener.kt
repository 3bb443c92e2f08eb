/*
 * Serves as the click listener for the referral screen's buttons, with the kind code fixed at
 * construction choosing the action. Kind 0 goes back through the activity. Kinds 1 to 6 copy or
 * send the activity's shareMessage, but only once ReferralResponseHandler has stored a non-empty
 * referralCode. Any other kind opens the claim dialog, whose confirm button runs
 * ReferralDialogHandler kind 0.
 */
package app.referral

import android.content.ActivityNotFoundException
import com.sybero.phone.cleaner.R
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import android.app.Dialog
import app.helpers.AppUtils
import com.sybero.phone.cleaner.ui.dialog.CustomizableDialog
import com.sybero.phone.cleaner.ui.activity.referral.MyReferralActivity

class ReferralShareClickListener(
    val activity: MyReferralActivity,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                // Going back needs no referral code, so unlike kinds 1 to 6 this kind has no
                // empty-code check.
                this.activity.handleBack()
            }

            1 -> {
                // This empty-code check is repeated in kinds 1 to 6. It blocks sharing until a
                // successful load has set referralCode, and also when that load returned no code,
                // because the code is then stored as an empty string.
                if (this.activity.referralCode.isEmpty()) {
                    AppUtils.showToast(this.activity, this.activity.getString(R.string.referral_code_not_loaded))
                } else {
                    val shareMessage = this.activity.shareMessage
                    val systemService =
                        this.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip label is only a description for the system, and the copied text is
                    // the whole shareMessage, not just the code.
                    systemService.setPrimaryClip(
                        ClipData.newPlainText("Referral Link", shareMessage)
                    )
                    Toast.makeText(
                        this.activity,
                        this.activity.getString(R.string.referral_link_copied),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            2 -> {
                if (this.activity.referralCode.isEmpty()) {
                    AppUtils.showToast(this.activity, this.activity.getString(R.string.referral_code_not_loaded))
                } else {
                    val shareMessage = this.activity.shareMessage
                    // The action and extra strings are the literal values of Intent.ACTION_SEND
                    // and Intent.EXTRA_TEXT.
                    val intent = Intent("android.intent.action.SEND").apply {
                        type = "text/plain"
                        putExtra("android.intent.extra.TEXT", shareMessage)
                        // setPackage limits the intent to that one app. If the app is not
                        // installed, startActivity throws ActivityNotFoundException instead of
                        // offering other apps, and the catch turns that into a toast. Kinds 3 to 5
                        // follow the same pattern with their own package.
                        setPackage("com.instagram.android")
                    }
                    try {
                        this.activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // Each missing-app toast uses its own string resource, so the message
                        // matches the package set above.
                        Toast.makeText(
                            this.activity,
                            this.activity.getString(R.string.referral_instagram_missing),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            3 -> {
                if (this.activity.referralCode.isEmpty()) {
                    AppUtils.showToast(this.activity, this.activity.getString(R.string.referral_code_not_loaded))
                } else {
                    val shareMessage = this.activity.shareMessage
                    val intent = Intent("android.intent.action.SEND").apply {
                        type = "text/plain"
                        putExtra("android.intent.extra.TEXT", shareMessage)
                        setPackage("com.whatsapp")
                    }
                    try {
                        this.activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(
                            this.activity,
                            this.activity.getString(R.string.referral_whatsapp_missing),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            4 -> {
                if (this.activity.referralCode.isEmpty()) {
                    AppUtils.showToast(this.activity, this.activity.getString(R.string.referral_code_not_loaded))
                } else {
                    val shareMessage = this.activity.shareMessage
                    val intent = Intent("android.intent.action.SEND").apply {
                        type = "text/plain"
                        putExtra("android.intent.extra.TEXT", shareMessage)
                        setPackage("com.snapchat.android")
                    }
                    try {
                        this.activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(
                            this.activity,
                            this.activity.getString(R.string.referral_snapchat_missing),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            5 -> {
                if (this.activity.referralCode.isEmpty()) {
                    AppUtils.showToast(this.activity, this.activity.getString(R.string.referral_code_not_loaded))
                } else {
                    val shareMessage = this.activity.shareMessage
                    val intent = Intent("android.intent.action.SEND").apply {
                        type = "text/plain"
                        putExtra("android.intent.extra.TEXT", shareMessage)
                        setPackage("com.facebook.katana")
                    }
                    try {
                        this.activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(
                            this.activity,
                            this.activity.getString(R.string.referral_facebook_missing),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            6 -> {
                if (this.activity.referralCode.isEmpty()) {
                    AppUtils.showToast(this.activity, this.activity.getString(R.string.referral_code_not_loaded))
                } else {
                    val shareMessage = this.activity.shareMessage
                    val intent = Intent("android.intent.action.SEND").apply {
                        type = "text/plain"
                        putExtra("android.intent.extra.TEXT", shareMessage)
                    }
                    // With no package set, the chooser lets the user pick any app that accepts a
                    // plain-text SEND, under the referral_share_via title.
                    this.activity.startActivity(
                        Intent.createChooser(intent, this.activity.getString(R.string.referral_share_via))
                    )
                }
            }

            else -> {
                // Dialog texts depend on whether the reward was already redeemed
                val title: String
                val message: String
                val positiveButton: String
                // referralDone is set from reward_redeem by the last successful load, and is false
                // when that load had no data.
                if (this.activity.referralDone) {
                    title = this.activity.getString(R.string.referral_reward_redeemed_title)
                    message = this.activity.getString(R.string.referral_reward_redeemed_message)
                    positiveButton = this.activity.getString(R.string.referral_okay)
                } else {
                    title = this.activity.getString(R.string.referral_claim_title)
                    message = this.activity.getString(R.string.referral_claim_message)
                    positiveButton = this.activity.getString(R.string.referral_claim_button)
                }
                // Both variants attach the same positive action, ReferralDialogHandler kind 0,
                // which takes the string the dialog passes and starts claimReward. The negative
                // action does nothing.
                CustomizableDialog(
                    this.activity, title, message, positiveButton, "",
                    ReferralDialogHandler(this.activity, 0),
                    { _: Dialog -> }, true, true
                ).show()
            }
        }
    }
}
