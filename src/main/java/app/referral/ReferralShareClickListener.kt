package app.referral

import android.content.ActivityNotFoundException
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

/**
 * One listener class serves every button on the referral screen, and kind selects the action: 0
 * back, 1 copy, 2 to 5 a fixed app, 6 the chooser, and any other value the reward dialog.
 */
class ReferralShareClickListener(
    val activity: MyReferralActivity,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                this.activity.handleBack()
            }

            1 -> {
                // An empty referralCode means the referral data has not loaded yet, so sharing is
                // refused rather than sending a message without a code.
                if (this.activity.referralCode.isEmpty()) {
                    AppUtils.showToast(this.activity, this.activity.getString(2132017740))
                } else {
                    val shareMessage = this.activity.shareMessage
                    val systemService =
                        this.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The copied text is the full shareMessage, not just the code; "Referral Link"
                    // is only the clip's label.
                    systemService.setPrimaryClip(
                        ClipData.newPlainText("Referral Link", shareMessage)
                    )
                    Toast.makeText(
                        this.activity,
                        this.activity.getString(2132017762),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            2 -> {
                if (this.activity.referralCode.isEmpty()) {
                    AppUtils.showToast(this.activity, this.activity.getString(2132017740))
                } else {
                    val shareMessage = this.activity.shareMessage
                    val intent = Intent("android.intent.action.SEND").apply {
                        type = "text/plain"
                        putExtra("android.intent.extra.TEXT", shareMessage)
                        // setPackage pins the intent to one app, so if that app is not installed
                        // startActivity throws ActivityNotFoundException instead of falling back
                        // to another handler.
                        setPackage("com.instagram.android")
                    }
                    try {
                        this.activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(
                            this.activity,
                            this.activity.getString(2132017760),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            3 -> {
                if (this.activity.referralCode.isEmpty()) {
                    AppUtils.showToast(this.activity, this.activity.getString(2132017740))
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
                            this.activity.getString(2132017861),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            4 -> {
                if (this.activity.referralCode.isEmpty()) {
                    AppUtils.showToast(this.activity, this.activity.getString(2132017740))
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
                            this.activity.getString(2132017832),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            5 -> {
                if (this.activity.referralCode.isEmpty()) {
                    AppUtils.showToast(this.activity, this.activity.getString(2132017740))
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
                            this.activity.getString(2132017739),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            6 -> {
                if (this.activity.referralCode.isEmpty()) {
                    AppUtils.showToast(this.activity, this.activity.getString(2132017740))
                } else {
                    val shareMessage = this.activity.shareMessage
                    // No package is set here, so the system chooser lists every app that accepts
                    // text/plain and no ActivityNotFoundException handling is needed.
                    val intent = Intent("android.intent.action.SEND").apply {
                        type = "text/plain"
                        putExtra("android.intent.extra.TEXT", shareMessage)
                    }
                    this.activity.startActivity(
                        Intent.createChooser(intent, this.activity.getString(2132017829))
                    )
                }
            }

            else -> {
                // Dialog texts depend on whether the reward was already redeemed
                val title: String
                val message: String
                val positiveButton: String
                // referralDone is set from reward_redeem when the referral data loads, so the
                // dialog texts reflect the last response received.
                if (this.activity.referralDone) {
                    title = this.activity.getString(2132017815)
                    message = this.activity.getString(2132017700)
                    positiveButton = this.activity.getString(2132017810)
                } else {
                    title = this.activity.getString(2132017727)
                    message = this.activity.getString(2132017719)
                    positiveButton = this.activity.getString(2132017717)
                }
                // Kind 0 of ReferralDialogHandler is passed here, so confirming this dialog starts
                // the redeem request with the text the dialog hands back.
                CustomizableDialog(
                    this.activity, title, message, positiveButton, "",
                    ReferralDialogHandler(this.activity, 0),
                    { _: Dialog -> }, true, true
                ).show()
            }
        }
    }
}
