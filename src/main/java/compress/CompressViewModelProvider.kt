/*
 * Returns, on each invoke, an object chosen by the type fixed at construction. For 0 it returns
 * C_2.g(activity).a with AnalyticsTracker's class. Any other value returns s_2.q with
 * PhotoCompressViewModel's class, the activity's view model store, its default creation extras and
 * C_2.g(activity).
 */
package compress

import a1.C_2
import analytics.AnalyticsTracker
import b1.s_2
import com.sybero.phone.cleaner.ui.activity.photocompressor.JalriViaActivity
import viewmodel.PhotoCompressViewModel

class CompressViewModelProvider(
    val activity: JalriViaActivity,
    val type: Int
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (type) {
            0 -> C_2.g(activity).a(null, null, AnalyticsTracker::class)
            else -> {
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = C_2.g(activity)
                val reference = PhotoCompressViewModel::class
                s_2.q(reference, viewModelStore, defaultViewModelCreationExtras, null, scope, null)
            }
        }
}
