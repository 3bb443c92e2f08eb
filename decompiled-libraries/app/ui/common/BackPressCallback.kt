// AndroidX Navigation's own back-press callback (NavController's OnBackPressedCallback) that stood
// as mode 1 in app/ui/common/BackPressCallback.kt, kept unchanged; the app uses NavController itself.
package app.ui.common

import app.navigation2.q_2

    /**
     * Starts disabled; it handles nothing until something enables it.
     */
    constructor(navController: q_2): super(false) {
        // Mode 1 tells handleOnBackPressed to treat owner as the q_2 it was built with.
        mode = 1
        owner = navController
    }

    // in handleOnBackPressed:
            1 -> {
                val nav = owner as q_2
                // An empty g means there is nothing to pop, so the press is dropped.
                if (nav.g.isNotEmpty())
                    // Pops using the H of the entry that f returns, with true as the second
                    // argument. The !! throws if f yields null even though g is non-empty.
                    nav.n(nav.f()!!.H, true)
            }
