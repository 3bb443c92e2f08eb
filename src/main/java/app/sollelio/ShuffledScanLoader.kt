package app.sollelio

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.zalmenia.DispatchFunction
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import java.util.Collections

/**
 * Runs the six guide loaders concurrently on [ZalmeNiaViewModel.viewModelScope], all filling
 * one shared list, waits for every one of them and then publishes the collected [Items] in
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
        val temp = ArrayList<Items>()
        n8.e_2.G(temp, DispatchFunction(3))

        val jobs = ArrayList<Deferred<*>>()
        jobs.add(viewModel.viewModelScope.async { LargeFilesGuide(viewModel, temp, appContext)() })
        jobs.add(viewModel.viewModelScope.async { OldPhotosGuide(viewModel, temp, appContext)() })
        jobs.add(viewModel.viewModelScope.async { FileTypeGuide(viewModel, temp, appContext)() })
        jobs.add(viewModel.viewModelScope.async { FourthGuide(viewModel, temp, appContext)() })
        jobs.add(viewModel.viewModelScope.async { FifthGuide(viewModel, temp, appContext)() })
        jobs.add(viewModel.viewModelScope.async { SixthGuide(viewModel, temp, appContext)() })
        // Waits for all six jobs, so the shuffle always sees every guide's items and never a
        // partial list.
        jobs.awaitAll()

        val shuffled = n8.h_2.e0(temp)
        // The order is new on every call, so two loads with the same items can publish them in
        // different orders.
        Collections.shuffle(shuffled)
        viewModel.items.h(n8.h_2.d0(shuffled))
    }
}
