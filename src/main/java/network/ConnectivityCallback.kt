package network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log

import dispatch.QuickScanSuspendQueries

import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity
import com.google.android.gms.internal.ads.Nd
import com.google.android.gms.internal.ads.k5_2
import com.google.android.gms.internal.ads.qs

import cleanup.CleanupViewModel

import tracker.NetworkStateTracker
import tracker.NetworkStateTrackers

import util.MainThreadHandler

/**
 * Shared network callback; [kind] selects which [target] receives the events and how.
 */
class ConnectivityCallback(val target: Any, val kind: Int) :
    ConnectivityManager.NetworkCallback() {
    /**
     * Dispatches on kind; each branch casts target to the type that kind expects, so a mismatched
     * pair throws ClassCastException on the first event.
     */
    override fun onAvailable(network: Network) {
        when (this.kind) {
            0 -> {
                // Kind 0 does not touch target here; it posts to the main thread with true for
                // available, mirrored by false in onLost.
                MainThreadHandler.get().post(QuickScanSuspendQueries(1, this, true))
            }

            2 -> {
                val connectivityFlag = this.target as Nd
                // Kind 2 only flips the flag; an AtomicBoolean-style set is visible to other
                // threads without locking.
                connectivityFlag.o.set(true)
            }

            3 -> {
                qs.b(this.target as qs, true)
            }

            5 -> {
                val speedTestActivity = this.target as SpeedTestActivity
                Log.e("NETWORK_CALLBACKS", "onAvailable")
                speedTestActivity.viewModel.reset()
                // Reset runs before the state is marked available, so the fresh state starts
                // connected.
                speedTestActivity.viewModel.speedState.value.h(true)
            }
            else -> {
                // Kinds 1 and 4 have no onAvailable work; they react to capability changes and
                // loss instead.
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
            1 -> {
                // Locks on the class object, so every k5_2 instance shares one lock; the null
                // write in onLost uses the same lock and cannot interleave with this write.
                synchronized(k5_2::class.java) {
                    val adsState = this.target as k5_2
                    adsState.y = networkCapabilities
                }
            }
            4 -> {
                val stateTracker = this.target as NetworkStateTracker
                CleanupViewModel.get().debug(NetworkStateTrackers.TAG, "Network capabilities changed: $networkCapabilities")
                // State is re-read from the ConnectivityManager rather than built from
                // networkCapabilities, so the tracker reflects the current default view.
                stateTracker.setState(NetworkStateTrackers.readNetworkState(stateTracker.connectivityManager))
            }
            5 -> {
                // Transport constants: 1 is Wi-Fi, 0 is cellular, 3 is Ethernet; Wi-Fi wins when
                // several transports are present.
                if (networkCapabilities.hasTransport(1)) {
                    networkType = "WIFI"
                } else if (networkCapabilities.hasTransport(0)) {
                    networkType = "CELLULAR"
                } else if (networkCapabilities.hasTransport(3)) {
                    networkType = "ETHERNET"
                } else {
                    networkType = "UNKNOWN"
                }
                val speedTestActivity = this.target as SpeedTestActivity
                speedTestActivity.viewModel.speedState.value.h(true)
                // The first report only records the type without restarting. After that a restart
                // happens only when the type changes and the stored type is not UNKNOWN, so
                // UNKNOWN to WIFI records nothing new and does not restart.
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
            0 -> {
                MainThreadHandler.get().post(QuickScanSuspendQueries(1, this, false))
            }

            1 -> {
                synchronized(k5_2::class.java) {
                    val adsState = this.target as k5_2
                    adsState.y = null
                }
            }

            2 -> {
                val connectivityFlag = this.target as Nd
                connectivityFlag.o.set(false)
            }

            3 -> {
                qs.b(this.target as qs, false)
            }

            4 -> {
                val stateTracker = this.target as NetworkStateTracker
                CleanupViewModel.get().debug(NetworkStateTrackers.TAG, "Network connection lost")
                stateTracker.setState(NetworkStateTrackers.readNetworkState(stateTracker.connectivityManager))
            }
            else -> {
                // Every kind other than 0 to 4 lands here, not only 5, so target must be a
                // SpeedTestActivity for any such kind.
                Log.e("NETWORK_CALLBACKS", "onLost")
                val speedTestActivity = this.target as SpeedTestActivity
                speedTestActivity.viewModel.speedState.value.h(false)
                speedTestActivity.updateSpeedTest(false)
            }
        }
    }

    override fun onUnavailable() {
        when (this.kind) {
            5 -> {
                super.onUnavailable()
                val speedTestActivity = this.target as SpeedTestActivity
                Log.e("NETWORK_CALLBACKS", "onUnavailable")
                speedTestActivity.viewModel.speedState.value.h(false)
                speedTestActivity.updateSpeedTest(false)
            }
            else -> {
                super.onUnavailable()
            }
        }
    }
}
