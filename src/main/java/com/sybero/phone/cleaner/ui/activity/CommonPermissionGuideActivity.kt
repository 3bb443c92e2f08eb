package com.sybero.phone.cleaner.ui.activity

import android.os.Bundle
import com.sybero.phone.cleaner.R
import dialog.PermissionGuideCallback
import dialog.PermissionGuideDialog
import i.i_2

class CommonPermissionGuideActivity : i_2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The dialog is created and shown on every creation, including after a configuration
        // change.
        PermissionGuideDialog(
            activity = this,
            pkg = getString(R.string.common_permission_title),
            onBack = PermissionGuideCallback(this, 21)
        ).show()
    }
}
