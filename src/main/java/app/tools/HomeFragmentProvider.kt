/*
 * Supplies, on demand, either the home fragment's hosting activity or an analytics tracker from
 * its Koin scope, chosen by type.
 */
package app.tools

import org.koin.android.ext.android.getKoinScope

import com.sybero.phone.cleaner.ui.activity.home.HomeFragment
import app.analytics.AnalyticsTracker

class HomeFragmentProvider(private val fragment: HomeFragment, private val type: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (type) {
            // requireActivity throws IllegalStateException when the fragment is not attached to an
            // activity.
            0 -> fragment.requireActivity()
            else -> fragment.getKoinScope().get<AnalyticsTracker>()
        }
    }
}
