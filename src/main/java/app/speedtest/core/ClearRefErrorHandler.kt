/*
 * Catch handler for the provider fetch flow: on any upstream failure it sets the shared provider
 * reference to null, so ProviderFetchJob returns null.
 */
package app.speedtest.core

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import pk.farimarwat.speedtest.models.STProvider

class ClearRefErrorHandler(
    private val ref: Ref.ObjectRef<STProvider?>,
) : suspend (FlowCollector<Any?>, Throwable) -> Unit {
    override suspend operator fun invoke(flow: FlowCollector<Any?>, throwable: Throwable) {
        ref.element = null
    }
}
