/*
 * Dialog callback that does nothing but dismiss the passed dialog.
 */
package com.sybero.phone.cleaner.ui.activity

import android.app.Dialog

private object ObserverCloseLastAction : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
