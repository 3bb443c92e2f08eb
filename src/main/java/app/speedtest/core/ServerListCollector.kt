/*
 * Collects one Retrofit response for the server list. On a successful status it parses the XML
 * body with Jsoup and passes every server element, with the provider already in providerRef, to
 * ServerSelector.parseServers. The resulting servers are published through the controller. If
 * there are no server elements, or the HTTP status fails, reportNoInternet is called instead.
 */
package app.speedtest.core

import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import org.jsoup.Jsoup
import org.jsoup.parser.Parser
import retrofit2.Response
import kotlin.jvm.internal.Ref
import pk.farimarwat.speedtest.models.STProvider
import pk.farimarwat.speedtest.models.ServersResponse
import speedtest.SpeedTestController

class ServerListCollector(
    private val outer: ServerSelector,
    private val providerRef: Ref.ObjectRef<STProvider?>,
    private val callback: SpeedTestController,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val request = value as Response<*>
        val cfg = request.raw()
        if (cfg.isSuccessful) {
            val body = (request.body() as ResponseBody?)?.string()
            val root = Jsoup.parse(body ?: "", "", Parser.xmlParser())
            // The selected client element is not used; the provider comes from providerRef, which
            // may be null.
            root.selectFirst("client")

            // getElementsByTag searches the whole document, so server elements at any depth are
            // included.
            val nodeMap = root.getElementsByTag("server")
            if (!nodeMap.isEmpty()) {
                val servers = outer.parseServers(nodeMap, providerRef.element)
                callback.publishServers(ServersResponse(providerRef.element, servers))
            } else {
                callback.reportNoInternet("No servers found")
            }
        } else {
            // The HTTP status message is sent as the failure reason.
            callback.reportNoInternet(cfg.message)
        }
    }
}
