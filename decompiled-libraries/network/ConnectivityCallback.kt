// Library branches (kinds 0-4: Glide connectivity monitor, Mobile Ads network state, WorkManager
// NetworkStateTracker) of the R8-merged network.ConnectivityCallback, moved here unchanged. Not built.
package network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import dispatch.QuickScanSuspendQueries

import com.google.android.gms.internal.ads.Nd
import com.google.android.gms.internal.ads.k5_2
import com.google.android.gms.internal.ads.qs

import cleanup.CleanupViewModel

import tracker.NetworkStateTracker
import tracker.NetworkStateTrackers

import util.MainThreadHandler

/**
 * kind decides what target holds. Kinds 0, 2 and 3 mirror a boolean between available and lost,
 * kind 1 keeps the latest capabilities in a k5_2, and kind 4 refreshes a NetworkStateTracker.
 */
class ConnectivityCallback(val target: Any, val kind: Int) :
    ConnectivityManager.NetworkCallback() {
    // onAvailable
    fun onAvailableLibrary() {
        // Kinds 1 and 4 have no branch here, so availability alone changes nothing for them. They
        // react only to capability changes and to loss.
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
                // Passes true for available; onLost makes the same call with false.
                qs.b(this.target as qs, true)
            }

        }
    }

    // onCapabilitiesChanged
    fun onCapabilitiesChangedLibrary() {
        // Kinds 0, 2 and 3 ignore capability changes and react only to availability and loss.
        when (this.kind) {
            1 -> {
                // Locks on the class object, so every k5_2 instance shares one lock; the null
                // write in onLost uses the same lock and cannot interleave with this write.
                synchronized(k5_2::class.java) {
                    val adsState = this.target as k5_2
                    // Each change replaces the previous capabilities, and the latest value stays
                    // until onLost clears it to null.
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
        }
    }

    // onLost
    fun onLostLibrary() {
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
                // Cleared on loss; a later onAvailable sets it to true again.
                connectivityFlag.o.set(false)
            }

            3 -> {
                qs.b(this.target as qs, false)
            }

            4 -> {
                // Loss is handled like a capability change: the tracker state is re-read from the
                // ConnectivityManager, and only the logged message differs.
                val stateTracker = this.target as NetworkStateTracker
                CleanupViewModel.get().debug(NetworkStateTrackers.TAG, "Network connection lost")
                stateTracker.setState(NetworkStateTrackers.readNetworkState(stateTracker.connectivityManager))
            }
        }
    }

}
