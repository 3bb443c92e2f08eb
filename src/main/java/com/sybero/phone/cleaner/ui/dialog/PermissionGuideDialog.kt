/*
 * A dialog whose only content is a text view showing pkg, with 24 dp padding on every side.
 */
package com.sybero.phone.cleaner.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView

/**
 * Shown over the system access settings: names the entry to switch on ([pkg]); going back from it
 * calls [onBack].
 */
class PermissionGuideDialog(activity: Activity, pkg: String, onBack: () -> Any?) : Dialog(activity) {
    init {
        val padding = (24 * activity.resources.displayMetrics.density).toInt()
        setContentView(TextView(activity).apply {
            text = pkg
            setPadding(padding, padding, padding, padding)
        })
        // Runs only on cancel, such as back or a touch outside, and not when the dialog is
        // dismissed in code.
        setOnCancelListener { onBack() }
    }
}
