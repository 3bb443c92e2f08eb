package app.ui.common

import androidx.activity.OnBackPressedCallback
import app.navigation2.q_2

class BackPressCallback : OnBackPressedCallback {

    // 0 → BaseActivity
    // 1 → navigation controller
    val mode: Int
    val owner: Any

    /**
     * Starts enabled, so back presses always reach the activity's handleBack while this callback
     * is registered.
     */
    constructor(activity: BaseActivity): super(true) {
        mode = 0
        owner = activity
    }

    /**
     * Starts disabled; it handles nothing until something enables it.
     */
    constructor(navController: q_2): super(false) {
        mode = 1
        owner = navController
    }

    override fun handleOnBackPressed() {
        when (mode) {
            0 -> (owner as BaseActivity).handleBack()
            1 -> {
                val nav = owner as q_2
                // An empty g means there is nothing to pop, so the press is dropped.
                if (nav.g.isNotEmpty())
                    nav.n(nav.f()!!.H, true)
            }
        }
    }
}
