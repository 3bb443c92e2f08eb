package app.sollelio

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.guide.ZalmeNiaCategory
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import java.util.Collections

/**
 * Runs the six guide loaders concurrently on [ZalmeNiaViewModel.viewModelScope], all filling
 * one shared list, waits for every one of them and then publishes the collected guides in
 * random order to [ZalmeNiaViewModel.items].
 */
class ShuffledScanLoader(
    private val viewModel: ZalmeNiaViewModel,
    private val appContext: Context,
) {

    /**
     * The guides run concurrently and all append to the one list, so it is read only after
     * awaitAll has returned. If any guide fails, awaitAll rethrows and nothing is published.
     */
    suspend operator fun invoke() {
        val temp = ArrayList(viewModel.items.value.orEmpty())
        temp.removeAll { it.fileType !in arrayOf(ZalmeNiaCategory.LARGE_APPS, ZalmeNiaCategory.UNUSED_APPS) }

        val jobs = ArrayList<Deferred<*>>()
        jobs.add(viewModel.viewModelScope.async { loadLargeFilesGuide(viewModel, temp, appContext) })
        jobs.add(viewModel.viewModelScope.async { loadOldPhotosGuide(viewModel, temp, appContext) })
        jobs.add(viewModel.viewModelScope.async { loadDownloadsGuide(viewModel, temp, appContext) })
        jobs.add(viewModel.viewModelScope.async { loadDuplicateImagesGuide(viewModel, temp, appContext) })
        jobs.add(viewModel.viewModelScope.async { loadSimilarImagesGuide(viewModel, temp, appContext) })
        jobs.add(viewModel.viewModelScope.async { loadBlurImagesGuide(viewModel, temp, appContext) })
        // Waits for all six jobs, so the shuffle always sees every guide's items and never a
        // partial list.
        jobs.awaitAll()

        val shuffled = temp.toMutableList()
        // The order is new on every call, so two loads with the same items can publish them in
        // different orders.
        Collections.shuffle(shuffled)
        viewModel.items.postValue(shuffled.toList())
    }
}
