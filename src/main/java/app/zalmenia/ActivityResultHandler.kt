package app.zalmenia

import android.app.Activity
import app.sollelio.ZalmeNiaLoader
import app.sollelio.ShuffledScanLoader
import androidx.lifecycle.Q_2
import com.sybero.phone.cleaner.ui.activity.zalmenia.ZalmeNiaNewActivity
import f.a
import f.b_2
import G8.K_2
import G8.W_2
import n8.e_2

/**
 * Handles two activity results for the clean guide screen; kind selects which list update and
 * loader run.
 */
class ActivityResultHandler(
    val activity: ZalmeNiaNewActivity,
    val kind: Int
) : b_2<a> {
    override fun h(result: a) {
        when (this.kind) {
            0 -> {
                // Any result other than RESULT_OK leaves the items and view model untouched.
                if (result.x == Activity.RESULT_OK) {
                    // Items are updated before loading starts, so the loader sees the changed
                    // list.
                    e_2.G(activity.zalmeNiaItems, DispatchFunction(0))
                    val viewModel = activity.zalmeNiaViewModel
                    val viewModelScope = Q_2.h(viewModel)
                    // This path runs on dispatcher W_2.b; the other kind passes null and a
                    // different flag.
                    K_2.j(viewModelScope, W_2.b, ShuffledScanLoader(viewModel, activity, null), 2)
                }
            }
            else -> {
                if (result.x == Activity.RESULT_OK) {
                    e_2.G(activity.zalmeNiaItems, DispatchFunction(1))
                    val viewModel = activity.zalmeNiaViewModel
                    val viewModelScope = Q_2.h(viewModel)
                    K_2.j(viewModelScope, null, ZalmeNiaLoader(viewModel, activity, null), 3)
                }
            }
        }
    }
}
