/*
 * Dialog callback that simply dismisses the dialog it is handed.
 */
package com.sybero.phone.cleaner.ui.activity

import android.app.Dialog

private object ReferAndEarnDismissAction : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
