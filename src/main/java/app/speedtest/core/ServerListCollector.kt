package app.speedtest.core

import J8.h_2
import N9.O_2
import Q8.I_2
import i0.b_2
import kotlin.jvm.internal.Ref
import o9.D_2
import p9.e_2
import pk.farimarwat.speedtest.models.STProvider
import pk.farimarwat.speedtest.models.ServersResponse
import speedtest.SpeedTestController

/**
 * Publishes servers using the provider saved earlier in providerRef, which may be null.
 */
class ServerListCollector(
    private val outer: ServerSelector,
    private val providerRef: Ref.ObjectRef<STProvider?>,
    private val callback: SpeedTestController,
) : h_2<Any?> {

    override suspend fun d(value: Any?) {
        val request = value as O_2<*>
        val cfg = request.a
        if (cfg.O) {
            val body = (request.b as I_2?)?.g()
            val root = b_2.t().p(body, "")
            // The client node is read but its value is not used; the provider comes from
            // providerRef.
            root.L("client")

            Q0.h_2.p("server")
            val pref = a9.d_2.j("server")
            val options = e_2(pref, false, 7)
            val nodeMap = D_2()
            D1.a.A(
                b_2(root, nodeMap, options, 6),
                root
            )
            // An empty node map is reported as "No servers found" instead of publishing an empty
            // list.
            if (!nodeMap.isEmpty()) {
                val servers = outer.parseServers(nodeMap, providerRef.element)
                callback.publishServers(ServersResponse(providerRef.element, servers))
            } else {
                callback.reportNoInternet("No servers found")
            }
        } else {
            callback.reportNoInternet(cfg.C.toString())
        }
    }
}
