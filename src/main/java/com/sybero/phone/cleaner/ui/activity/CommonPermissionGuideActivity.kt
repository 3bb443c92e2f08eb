/*
 * Hosts a permission guide and sets no layout of its own: on creation it shows
 * PermissionGuideDialog, titled with the common permission string.
 */
package com.sybero.phone.cleaner.ui.activity

import android.os.Bundle
import app.ui.callbacks.ListingActionRunnable
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.dialog.PermissionGuideDialog
import androidx.appcompat.app.AppCompatActivity

class CommonPermissionGuideActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs on every onCreate, including recreation after a saved state, so each new
        // instance shows a fresh dialog.
        PermissionGuideDialog(
            activity = this,
            pkg = getString(R.string.common_permission_title),
            onBack = ListingActionRunnable(this, 5)
        ).show()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
