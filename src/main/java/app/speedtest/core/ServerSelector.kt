/*
 * Builds the server list from parsed server nodes, keeping their order and attaching each one's
 * distance from the provider. The url, name, sponsor and host attributes go into the STServer as
 * they are; only lat and lon are parsed.
 */
package app.speedtest.core

import org.jsoup.select.Elements
import pk.farimarwat.speedtest.models.STProvider
import pk.farimarwat.speedtest.models.STServer
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Turns the `server` nodes of the list into servers, each with its distance in km from the
 * provider's position (null when the provider or a position is unknown).
 */
class ServerSelector {

    fun parseServers(nodeMap: Elements, provider: STProvider?): ArrayList<STServer> {
        val servers = ArrayList<STServer>()
        for (node in nodeMap) {
            // A missing or non-numeric lat or lon, on either side, parses to null and leaves that
            // server's distance null; a null provider makes every distance null.
            val distance = distanceKm(
                provider?.lat?.toDoubleOrNull(), provider?.lon?.toDoubleOrNull(),
                node.attr("lat").toDoubleOrNull(), node.attr("lon").toDoubleOrNull()
            )
            servers.add(
                STServer(node.attr("url"), node.attr("name"), node.attr("sponsor"), node.attr("host"), distance)
            )
        }
        return servers
    }

    // Great-circle distance on a sphere of the earth's mean radius.
    private fun distanceKm(lat1: Double?, lon1: Double?, lat2: Double?, lon2: Double?): Int? {
        if (lat1 == null || lon1 == null || lat2 == null || lon2 == null) return null
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        // Haversine on a 6371 km radius, rounded to whole km: one degree of longitude along the
        // equator gives a near 7.6e-5 and 111 km.
        return (2 * 6371.0 * asin(sqrt(a))).roundToInt()
    }
}
