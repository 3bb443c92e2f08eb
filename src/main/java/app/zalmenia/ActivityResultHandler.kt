/*
 * Handles the result of a launched activity for ZalmeNiaNewActivity and acts only on RESULT_OK.
 * The kind picks which items are dropped and how the list is reloaded. Kind 0 keeps only
 * LARGE_APPS and UNUSED_APPS items, then runs ShuffledScanLoader. Any other kind removes those two
 * categories, then runs loadCleanGuides. Both reloads are launched in the view model's
 * viewModelScope, so they are cancelled along with it.
 */
package app.zalmenia

import android.app.Activity
import app.guide.ZalmeNiaCategory
import app.sollelio.loadCleanGuides
import app.sollelio.ShuffledScanLoader
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import com.alnoto.domain.model.dbmodel.zalmenia.ZalmeNiaDataNewModel
import com.sybero.phone.cleaner.ui.activity.zalmenia.ZalmeNiaNewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityResultHandler(
    val activity: ZalmeNiaNewActivity,
    val kind: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (this.kind) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // Removes items from the list in place before the reload starts. The cast
                    // throws if the list holds any item that is not a ZalmeNiaDataNewModel.
                    activity.zalmeNiaItems.removeAll { (it as ZalmeNiaDataNewModel).fileType !in arrayOf(ZalmeNiaCategory.LARGE_APPS, ZalmeNiaCategory.UNUSED_APPS) }
                    val viewModel = activity.zalmeNiaViewModel
                    val viewModelScope = viewModel.viewModelScope
                    // This path runs on the IO dispatcher; the other kind runs on the main
                    // one.
                    viewModelScope.launch(Dispatchers.IO) { ShuffledScanLoader(viewModel, activity)() }
                }
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    activity.zalmeNiaItems.removeAll { (it as ZalmeNiaDataNewModel).fileType in arrayOf(ZalmeNiaCategory.LARGE_APPS, ZalmeNiaCategory.UNUSED_APPS) }
                    val viewModel = activity.zalmeNiaViewModel
                    val viewModelScope = viewModel.viewModelScope
                    viewModelScope.launch { viewModel.loadCleanGuides(activity) }
                }
            }
        }
    }
}
