/*
 * Fetches the provider config once on the IO dispatcher and returns what ProviderCollector stored
 * in the shared ref. Failures in source.config() go to ClearRefErrorHandler, which sets the ref to
 * null, so the caller gets null.
 */
package app.speedtest.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.jvm.internal.Ref
import pk.farimarwat.speedtest.models.STProvider

class ProviderFetchJob(
    private val source: ServerSource,
    private val ref: Ref.ObjectRef<STProvider?>,
) {

    suspend operator fun invoke(scope: CoroutineScope): STProvider? {
        val fetchFlow = flow<Any?> { emit(source.config()) }.flowOn(Dispatchers.IO)
        val catchFlow = fetchFlow.catch { ClearRefErrorHandler(ref)(this, it) }
        catchFlow.collect(ProviderCollector(ref))
        // Read after collect returns, which happens only once the single emission has been
        // handled.
        return ref.element
    }
}
