/*
 * Maps the home screen's destinations to their navigation ids and lets a fragment inside a
 * NavHostFragment navigate to one of them.
 */
package com.sybero.phone.cleaner.ui.activity.home

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.sybero.phone.cleaner.R

/** The destinations of the home screen's navigation graph (R.id.nav_bar) that its buttons open. */
enum class NavigationId(val destinationId: Int) {
    SCAN_FRAGMENT(R.id.scanFragment),
    BOOST_FRAGMENT(R.id.boostFragment),
    SETTINGS_FRAGMENT(R.id.settingsFragment)
}

/** Shows the given destination in the navigation host that holds this fragment. */
fun Fragment.showFragment(id: NavigationId) {
    // findNavController throws if this fragment is not inside a navigation host.
    NavHostFragment.findNavController(this).navigate(id.destinationId)
}
