/*
 * Callback taking a dialog and product id: dismisses the dialog and ignores the id.
 */
package com.sybero.phone.cleaner.ui.activity

import android.app.Dialog

private object ObserverCloseTextAction : (Dialog, String) -> Unit {
    override fun invoke(dialog: Dialog, productId: String) {
        dialog.dismiss()
    }
}
