package speedtest

import android.util.Log
import pk.farimarwat.speedtest.models.ServersResponse

/**
 * Wraps one untyped source whose real type depends on the constructor and the method called; each
 * method casts it and throws ClassCastException if the wrong source was given.
 */
class SpeedTestController {



    constructor(source: Any) {
        this.source = source
    }



    /**
     * @param error
     * Logged, then the view model is told that there is no internet connection
     */
    fun reportNoInternet(error: String) {
        Log.e("SPEEDTEST", error)

        (source as SpeedTestViewModel).eventFlow.value.tryEmit(NoInternetEvent("No Internet Connection"))
    }

    private val source: Any



    /**
     * @param response
     * The provider is passed to the view model, and [ServersEvent] is sent when the servers are present
     */
    fun publishServers(response: ServersResponse) {

        (source as SpeedTestViewModel).provider.value.postValue(response.provider)

        // No event is sent when the server list is null.
        response.servers?.let {
            (source).eventFlow.value.tryEmit(ServersEvent(it))
        }
    }


}
