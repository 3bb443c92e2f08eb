/*
 * Returns an object for the activity based on caseIndex: an AnalyticsTracker for 0, and a
 * ZalmeNiaViewModel for any other value. The result is returned as Any?, so callers must cast it.
 */
package app.zalmenia

import a1.C_2
import analytics.AnalyticsTracker
import b1.s_2
import com.sybero.phone.cleaner.ui.activity.zalmenia.ZalmeNiaNewActivity
import app.sollelio.ZalmeNiaViewModel

class ViewModelLookup(
    private val activity: ZalmeNiaNewActivity,
    private val caseIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // 0 resolves the tracker from the activity's scope, anything else the activity's view model
        return when (caseIndex) {
            0 -> C_2.g(activity).a(null, null, AnalyticsTracker::class)
            else -> s_2.q(
                ZalmeNiaViewModel::class,
                activity.viewModelStore,
                activity.defaultViewModelCreationExtras,
                null,
                C_2.g(activity),
                null
            )
        }
    }
}
