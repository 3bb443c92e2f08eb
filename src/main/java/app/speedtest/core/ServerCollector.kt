/*
 * Handles one fetched config response for server discovery, and acts only in mode 0. When cfg.O
 * holds, it builds an STProvider from the client node and gathers server nodes into nodeMap. The
 * ServerSelector passed as context turns those nodes into servers, and a ServersResponse is
 * published to the SpeedTestController passed as source. An empty server list or a failed check is
 * reported as no internet.
 */
package app.speedtest.core

import J8.h_2
import N9.O_2
import Q8.I_2
import i0.b_2
import o9.D_2
import p9.e_2
import pk.farimarwat.speedtest.models.STProvider
import pk.farimarwat.speedtest.models.ServersResponse
import speedtest.SpeedTestController

class ServerCollector(
    private val mode: Int,
    private val context: Any,
    private val source: Any,
) : h_2<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun d(value: Any?) {
        // Any mode other than 0 ignores the value without reporting anything.
        when (mode) {
            0 -> {
                val request = value as O_2<*>
                val cfg = request.a
                // source must be a SpeedTestController, or this cast throws ClassCastException.
                val cb = source as SpeedTestController
                if (cfg.O) {
                    val body = (request.b as I_2?)?.g()
                    val root = b_2.t().p(body, "")
                    val c = root.L("client")
                    // Unlike ProviderCollector, the second field comes from providerName rather
                    // than isp.
                    val provider = STProvider(
                        c.h("isp"), c.h("providerName"),
                        c.h("lat"), c.h("lon")
                    )
                    Q0.h_2.p("server")
                    val pref = a9.d_2.j("server")
                    val options = e_2(pref, false, 7)
                    val nodeMap = D_2()
                    // nodeMap is passed into this call and only read afterwards, so the emptiness
                    // check must stay after it.
                    D1.a.A(
                        b_2(root, nodeMap, options, 6),
                        root
                    )
                    if (!nodeMap.isEmpty()) {
                        // context must be a ServerSelector; the provider built above is passed
                        // directly rather than read from a shared ref.
                        val servers = (context as ServerSelector).parseServers(nodeMap, provider)
                        cb.publishServers(ServersResponse(provider, servers))
                    } else {
                        cb.reportNoInternet("No servers found")
                    }
                } else {
                    // cfg.C is converted to text and sent as the failure reason.
                    cb.reportNoInternet(cfg.C.toString())
                }
            }
            else -> {}
        }
    }
}
