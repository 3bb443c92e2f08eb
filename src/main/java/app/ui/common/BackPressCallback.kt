/*
 * Forwards system back presses to the owning BaseActivity's handleBack, enabled from construction;
 * mode 0 is the only case handled.
 */
package app.ui.common

import androidx.activity.OnBackPressedCallback

class BackPressCallback : OnBackPressedCallback {

    // 0 → BaseActivity
    val mode: Int
    val owner: Any

    constructor(activity: BaseActivity<*>): super(true) {
        mode = 0
        owner = activity
    }

    override fun handleOnBackPressed() {
        when (mode) {
            0 -> (owner as BaseActivity<*>).handleBack()
        }
    }
}
