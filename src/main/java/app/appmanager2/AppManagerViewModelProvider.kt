/*
 * Creates one dependency for the app manager activity on demand from the activity's scope, with
 * mode choosing which one, so one class can back separate lazy values.
 */
package app.appmanager2

import analytics.AnalyticsTracker
import app.appmanager.AppManagerViewModel
import app.deviceinfo.HomeViewModel
import com.sybero.phone.cleaner.ui.activity.appmanager.AppManagerNewActivity
import di.ScopeProvider
import di.viewmodel.ViewModelResolver

// Lazy initializer for the activity's injected dependencies; mode selects which one is created.
public class AppManagerViewModelProvider(
    public val activity: AppManagerNewActivity,
    public final val mode: Int,
) : () -> Any {
    /**
     * Mode 0 fetches AnalyticsTracker from the scope. Mode 1 resolves AppManagerViewModel, and any
     * other mode resolves HomeViewModel, in the activity's ViewModelStore so they follow its
     * lifecycle. Callers must cast the Any result.
     */
    public override fun invoke(): Any = when (mode) {
        0 -> {
            ScopeProvider.getScope(activity).get(null, null, AnalyticsTracker::class)
        }
        1 -> {
            ViewModelResolver.resolveViewModel(AppManagerViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null, ScopeProvider.getScope(activity), null)
        }
        else -> ViewModelResolver.resolveViewModel(HomeViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null, ScopeProvider.getScope(activity), null)
    }
}
