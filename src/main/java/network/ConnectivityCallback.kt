/*
 * Network callback in which kind decides whether events reach a SpeedTestActivity target or go
 * only to the base implementation. Kind 5 reports availability and capability changes as connected
 * and records the transport type. onLost forwards to the target for every kind except 0 to 4, and
 * onUnavailable forwards only for kind 5. Values are sent with postValue because these callbacks
 * can run off the main thread, and a target that is not a SpeedTestActivity makes the cast throw
 * ClassCastException.
 */
package network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log

import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity

/**
 * Shared network callback; [kind] selects which [target] receives the events and how.
 */
class ConnectivityCallback(val target: Any, val kind: Int) :
    ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        when (this.kind) {
            5 -> {
                val speedTestActivity = this.target as SpeedTestActivity
                Log.e("NETWORK_CALLBACKS", "onAvailable")
                // Any running test is cancelled when a network appears, and only then is the
                // connection reported.
                speedTestActivity.viewModel.cancelTest()
                speedTestActivity.viewModel.internetConnected.postValue(true)
            }
            else -> {
                super.onAvailable(network)
            }
        }
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities,
    ) {
        val networkType: String
        when (this.kind) {
            5 -> {
                // Wi-Fi wins when several transports are present.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    networkType = "WIFI"
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    networkType = "CELLULAR"
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    networkType = "ETHERNET"
                } else {
                    networkType = "UNKNOWN"
                }
                val speedTestActivity = this.target as SpeedTestActivity
                speedTestActivity.viewModel.internetConnected.postValue(true)
                // An empty stored type means this is the first report, so it is only recorded. A
                // change from WIFI to CELLULAR records the new type and calls
                // updateSpeedTest(true). The same type does nothing, and once UNKNOWN is stored,
                // later types are no longer recorded.
                if (speedTestActivity.networkType.isEmpty()) {
                    speedTestActivity.networkType = networkType
                } else if (speedTestActivity.networkType != networkType && speedTestActivity.networkType != "UNKNOWN") {
                    speedTestActivity.networkType = networkType
                    speedTestActivity.updateSpeedTest(true)
                    Log.e("NETWORK_CALLBACKS", "onCapabilitiesChanged -> $networkType")
                }
                super.onCapabilitiesChanged(network, networkCapabilities)
            }
            else -> {
                super.onCapabilitiesChanged(network, networkCapabilities)
            }
        }
    }

    override fun onLost(network: Network) {
        when (this.kind) {
            // Kinds 0 to 4 ignore a lost network, and every other kind, including values above 5,
            // treats target as the speed test screen.
            0, 1, 2, 3, 4 -> {
                super.onLost(network)
            }
            else -> {
                Log.e("NETWORK_CALLBACKS", "onLost")
                val speedTestActivity = this.target as SpeedTestActivity
                speedTestActivity.viewModel.internetConnected.postValue(false)
                speedTestActivity.updateSpeedTest(false)
            }
        }
    }

    override fun onUnavailable() {
        when (this.kind) {
            // Unlike onLost, only kind 5 forwards this event, and it reports disconnected and
            // calls updateSpeedTest(false).
            5 -> {
                super.onUnavailable()
                val speedTestActivity = this.target as SpeedTestActivity
                Log.e("NETWORK_CALLBACKS", "onUnavailable")
                speedTestActivity.viewModel.internetConnected.postValue(false)
                speedTestActivity.updateSpeedTest(false)
            }
            else -> {
                super.onUnavailable()
            }
        }
    }
}
