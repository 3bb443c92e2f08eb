/*
 * Dialog callback that starts MyReferralActivity from the given HomeActivity, then dismisses the
 * dialog. The product id argument is not used.
 */
package com.sybero.phone.cleaner.ui.activity

import android.app.Dialog
import android.content.Intent
import com.sybero.phone.cleaner.ui.activity.referral.MyReferralActivity

private class ReferralOpenAction(
    private val activity: HomeActivity,
) : (Dialog, String) -> Unit {
    override fun invoke(dialog: Dialog, productId: String) {
        activity.startActivity(Intent(activity, MyReferralActivity::class.java))
        dialog.dismiss()
    }
}
