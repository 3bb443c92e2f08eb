/*
 * Retrofit interface for the speed-test backend, returning raw response bodies so callers parse
 * the XML themselves. config fetches a fixed path under baseUrl, while servers takes its path at
 * call time.
 */
package app.speedtest.core

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The speed-test server source: the configuration (the `client` node with the ISP and position)
 * and the server list (the `server` nodes), both XML.
 */
interface ServerSource {

    @GET(CONFIG)
    suspend fun config(): Response<ResponseBody>

    /** [url] is resolved against [baseUrl]. */
    @GET
    suspend fun servers(@Url url: String): Response<ResponseBody>

    companion object {
        const val CONFIG = "speedtest-config.php"
        const val SERVER_LIST = "speedtest-servers.php"

        /**
         * Where the configuration and the server list are fetched from. This is the setting that
         * runs and tests point at the stand-in server (`-Dspeedtest.servers.url=…`).
         */
        @JvmStatic
        val baseUrl: String
            get() = System.getProperty("speedtest.servers.url") ?: "https://speedtest.backend.example/"

        // baseUrl is read once per create(), so a changed system property applies only to sources
        // created afterwards; Retrofit requires it to end in a slash.
        fun create(): ServerSource =
            Retrofit.Builder().baseUrl(baseUrl).build().create(ServerSource::class.java)
    }
}
