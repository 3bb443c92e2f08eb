// Stand-in for a speed-test server, on 127.0.0.1: the configuration and the server list in the
// XML the app's parsers read, download payloads (random*.jpg) and upload.php.
// [bytesPerSecond] slows every payload stream down (0: as fast as it goes).
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.Executors

class SpeedTestServer private constructor(private val http: HttpServer) {

    @Volatile
    var bytesPerSecond: Long = 0

    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"

    private fun serverNode(dir: String, name: String, lat: String, lon: String, id: Int) =
        """<server url="${baseUrl}$dir/upload.php" lat="$lat" lon="$lon" name="$name" """ +
            """country="Local" cc="LO" sponsor="$name Stand-in" id="$id" host="127.0.0.1:${http.address.port}"/>"""

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            when {
                // Only the client element is given, with a fixed position and ISP; speedtest.net's
                // configuration also carries server, download and upload settings.
                path.endsWith("speedtest-config.php") -> text(ex,
                    """<?xml version="1.0" encoding="UTF-8"?><settings><client ip="127.0.0.1" lat="52.52" lon="13.40" isp="Loopback ISP"/></settings>""")
                path.endsWith("speedtest-servers.php") -> text(ex,
                    """<?xml version="1.0" encoding="UTF-8"?><settings><servers>""" +
                        serverNode("speedtest", "Berlin", "52.52", "13.40", 1) +
                        serverNode("speedtest2", "Paris", "48.85", "2.35", 2) +
                        "</servers></settings>")
                path.endsWith(".jpg") -> {
                    // Every .jpg path gets the same 64 MiB of a repeating byte pattern rather than
                    // an image; speedtest.net servers send real JPEGs whose size follows the
                    // dimensions in the name.
                    ex.sendResponseHeaders(200, PAYLOAD_BYTES)
                    val chunk = ByteArray(CHUNK) { it.toByte() }
                    var sent = 0L
                    ex.responseBody.use { out ->
                        while (sent < PAYLOAD_BYTES) {
                            out.write(chunk)
                            sent += CHUNK
                            pace()
                        }
                    }
                }
                path.endsWith("upload.php") -> {
                    val buffer = ByteArray(CHUNK)
                    var size = 0L
                    ex.requestBody.use { input ->
                        var n = input.read(buffer)
                        while (n >= 0) {
                            size += n
                            pace()
                            n = input.read(buffer)
                        }
                    }
                    text(ex, "size=$size")
                }
                else -> ex.sendResponseHeaders(404, -1)
            }
        } catch (e: IOException) {
            // The client cut the transfer off at the end of its test.
        } finally {
            ex.close()
        }
    }

    private fun pace() {
        val rate = bytesPerSecond
        if (rate > 0) Thread.sleep(CHUNK * 1000L / rate)
    }

    private fun text(ex: HttpExchange, body: String) {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "text/xml")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    fun stop() = http.stop(0)

    companion object {
        const val CHUNK = 16 * 1024
        const val PAYLOAD_BYTES = 64L * 1024 * 1024

        fun start(): SpeedTestServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val server = SpeedTestServer(http)
            http.createContext("/") { server.handle(it) }
            http.executor = Executors.newCachedThreadPool()
            http.start()
            return server
        }
    }
}
