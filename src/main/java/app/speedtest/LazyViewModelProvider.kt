/*
 * Supplies lazily resolved objects for the speed-test activity, with index choosing what to
 * produce: 0 yields an AnalyticsTracker from the activity's scope, and any other value resolves a
 * SpeedTestViewModel against the activity's ViewModel store and default creation extras.
 */
package app.speedtest

import analytics.AnalyticsTracker
import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity
import di.ScopeExtensions
import di.viewmodel.ViewModelResolver
import speedtest.SpeedTestViewModel

// Creates dependencies for lazy initialization
class LazyViewModelProvider(
    val activity: SpeedTestActivity,
    val index: Int
) : Function0<Any> {
    override operator fun invoke(): Any {
        return when (index) {
            0 -> ScopeExtensions.getScope(activity).get(null, null, AnalyticsTracker::class)
            else -> ViewModelResolver.resolve(
                SpeedTestViewModel::class,
                activity.viewModelStore,
                activity.defaultViewModelCreationExtras,
                null,
                ScopeExtensions.getScope(activity),
                null
            )
        }
    }
}
