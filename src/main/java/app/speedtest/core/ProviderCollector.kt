package app.speedtest.core

import J8.h_2
import N9.O_2
import Q8.I_2
import i0.b_2
import kotlin.jvm.internal.Ref
import pk.farimarwat.speedtest.models.STProvider

/**
 * Stores the client details in the shared ref; a response that is not OK resets the ref to null.
 */
class ProviderCollector(
    private val ref: Ref.ObjectRef<STProvider?>,
) : h_2<Any?> {

    override suspend fun d(value: Any?) {
        val request = value as O_2<*>
        val cfg = request.a
        if (cfg.O) {
            val body = (request.b as I_2?)?.g()
            val root = b_2.t().p(body, "")
            val c = root.L("client")
            // The ISP is used for both the provider-name field and the ISP field.
            ref.element = STProvider(
                c.h("isp"), c.h("isp"), c.h("lat"), c.h("lon")
            )
        } else {
            ref.element = null
        }
    }
}
