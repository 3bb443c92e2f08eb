package speedtest

import pk.farimarwat.speedtest.models.STServer

/** The server list is being fetched. */
object ServersLoading

/** The server list has arrived. */
class ServersEvent(val servers: List<STServer>)

/** The server list could not be fetched. */
class NoInternetEvent(val message: String)
