package app.speedtest.core

import G8.G_2
import G8.W_2
import J8.A_2
import J8.l_2
import J8.v_2
import api.ServerFetchSource
import api.ServerSource
import kotlin.jvm.internal.Ref
import pk.farimarwat.speedtest.models.STProvider

class ProviderFetchJob(
    private val source: ServerSource,
    private val ref: Ref.ObjectRef<STProvider?>,
) {

    /**
     * Collects the flow to completion and then returns whatever the collector or error handler
     * left in ref.
     */
    suspend operator fun invoke(scope: G_2): STProvider? {
        val fetchFlow = A_2.f(v_2(ServerFetchSource(source, null)), W_2.b)
        // Errors clear ref, so a failed fetch returns null.
        val catchFlow = l_2(fetchFlow, ClearRefErrorHandler(ref))
        catchFlow.a(ProviderCollector(ref))
        return ref.element
    }
}
