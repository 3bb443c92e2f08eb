/*
 * Implements a no-argument function returning Any, so it can be handed to a lazy initializer, and
 * the caller must cast the result to the type it expects.
 */
package app.galredor

import com.sybero.phone.cleaner.ui.activity.galredor.GalreDorActivity
import analytics.AnalyticsTracker
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

/**
 * Resolves a Koin dependency picked by kind: 0 gives the AnalyticsTracker, and any other value
 * gives the GalreDorViewModel.
 */
class ViewModelLazyProvider(private val activity: GalreDorActivity, private val kind: Int) : () -> Any {
    @OptIn(KoinInternalApi::class)
    override operator fun invoke(): Any {
        return when (kind) {
            // With no qualifier and no parameters, the scope's default AnalyticsTracker binding is
            // returned.
            0 -> activity.getKoinScope().get<AnalyticsTracker>(AnalyticsTracker::class, null, null)
            else -> {
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = activity.getKoinScope()
                // Because the view model is stored in the activity's ViewModelStore, repeated
                // calls return the same instance while that store lives. The default creation
                // extras carry the activity's saved-state data.
                resolveViewModel(
                    GalreDorViewModel::class,
                    viewModelStore,
                    extras = defaultViewModelCreationExtras,
                    qualifier = null,
                    scope = scope,
                    parameters = null
                )
            }
        }
    }
}
