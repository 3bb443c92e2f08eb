/*
 * Collects one Retrofit response from the config fetch and parses its body as XML with Jsoup. On a
 * successful HTTP status it stores an STProvider, built from the first client element's
 * attributes, into the shared ref. A failed status clears the ref.
 */
package app.speedtest.core

import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import org.jsoup.Jsoup
import org.jsoup.parser.Parser
import retrofit2.Response
import kotlin.jvm.internal.Ref
import pk.farimarwat.speedtest.models.STProvider

class ProviderCollector(
    private val ref: Ref.ObjectRef<STProvider?>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val request = value as Response<*>
        val cfg = request.raw()
        if (cfg.isSuccessful) {
            val body = (request.body() as ResponseBody?)?.string()
            val root = Jsoup.parse(body ?: "", "", Parser.xmlParser())
            // Throws if there is no client element; the catch in ProviderFetchJob only covers
            // upstream errors, so this exception reaches its caller.
            val c = root.selectFirst("client")!!
            // isp fills both of the first two fields.
            ref.element = STProvider(
                c.attr("isp"), c.attr("isp"), c.attr("lat"), c.attr("lon")
            )
        } else {
            ref.element = null
        }
    }
}
