/*
 * Produces, on each invoke, the value for one of several deferred initializers: type picks the
 * branch, and capture0 and capture1 hold that branch's inputs. Most branches resolve a Koin view
 * model into some owner's ViewModelStore, so later calls against the same store return the same
 * instance. Other branches run okhttp HTTP/2 stream and settings callbacks, build a DataStore
 * preferences file path or detach a WorkManager constraint listener, returning Unit where there is
 * no value. Each branch casts its captures to fixed types, so a type paired with the wrong
 * captures throws ClassCastException.
 */
package app.tools

import android.content.Context

import androidx.activity.ComponentActivity
import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.controllers.ConstraintController

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import okhttp3.internal.http2.Settings
import okhttp3.internal.platform.Platform

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

import app.ui.callbacks.ActivityLazyInitializer
import app.deviceinfo.HomeViewModel
import com.sybero.phone.cleaner.base.BaseViewModel as AppDetailViewModel
import app.ui.detail.AppDetailPageFragment
import app.ui.stats.StatsFragment
import app.stats.StatsViewModel
import app.applist.AppListViewModel
import ui.appdetail.FragmentProvider
import ui.appdetail.AppDetailFragment
import com.sybero.phone.cleaner.ui.activity.home.HomeFragment
import com.sybero.phone.cleaner.ui.activity.home.SettingsFragment
import com.sybero.phone.cleaner.ui.activity.home.ToolsFragment

import java.io.File
import java.io.IOException

@OptIn(KoinInternalApi::class)
@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "UNCHECKED_CAST")
class ViewModelInitializer(
  private val type: Int,
  private val capture0: Any,
  private val capture1: Any
) : Function0<Any> {
  override fun invoke(): Any {
    return when(type) {
      0 -> {
        // The provider decides whose store holds the view model; when it yields the activity,
        // HomeViewModel is shared with anything else resolving it in that activity's store. A
        // ComponentActivity owner supplies its own creation extras, other owners fall back to the
        // fragment's, and the Koin scope always comes from the fragment.
        val owner = (capture1 as HomeFragmentProvider).invoke() as ViewModelStoreOwner
        val viewModelStore = owner.viewModelStore
        val activityExtras = (owner as? ComponentActivity)?.defaultViewModelCreationExtras
        val fragment: Fragment = capture0 as HomeFragment
        val extras = activityExtras ?: fragment.defaultViewModelCreationExtras
        resolveViewModel(
            HomeViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = fragment.getKoinScope(),
            parameters = null
        )
      }
      1 -> {
        // Same steps as type 0 but for SettingsFragment, which also resolves HomeViewModel, so
        // when both providers yield the same activity, both fragments get one instance.
        val owner = (capture1 as SettingsFragmentProvider).invoke() as ViewModelStoreOwner
        val viewModelStore = owner.viewModelStore
        val activityExtras = (owner as? ComponentActivity)?.defaultViewModelCreationExtras
        val fragment: Fragment = capture0 as SettingsFragment
        val extras = activityExtras ?: fragment.defaultViewModelCreationExtras
        resolveViewModel(
            HomeViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = fragment.getKoinScope(),
            parameters = null
        )
      }
      2 -> {
        val owner = (capture1 as ToolsFragmentProvider).invoke() as ViewModelStoreOwner
        val viewModelStore = owner.viewModelStore
        val activityExtras = (owner as? ComponentActivity)?.defaultViewModelCreationExtras
        val fragment: Fragment = capture0 as ToolsFragment
        val extras = activityExtras ?: fragment.defaultViewModelCreationExtras
        resolveViewModel(
            HomeViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = fragment.getKoinScope(),
            parameters = null
        )
      }
      3 -> {
        // Unlike the branches above, the store belongs to the fragment reached through
        // ActivityLazyInitializer, and the extras always come from capture0's fragment, with no
        // activity check.
        val viewModelStore = ((capture1 as ActivityLazyInitializer).it as AppDetailPageFragment).viewModelStore
        val fragment: Fragment = capture0 as AppDetailPageFragment
        val extras = fragment.defaultViewModelCreationExtras
        resolveViewModel(
            AppDetailViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = fragment.getKoinScope(),
            parameters = null
        )
      }
      4 -> {
        val connection = capture0 as Http2Connection
        try {
          // A listener IOException is logged at INFO and the stream is closed with PROTOCOL_ERROR.
          // A failure while closing is swallowed, so no IOException escapes this branch.
          connection.listener.onStream(capture1 as Http2Stream)
        } catch (ex: IOException) {
          Platform.get().log("Http2Connection.Listener failure for " + connection.connectionName, Platform.INFO, ex)
          val stream = capture1 as Http2Stream
          try {
            stream.close(ErrorCode.PROTOCOL_ERROR, ex)
          } catch (ignored: IOException) {
          }
        }
        Unit
      }
      5 -> {
        // Applies the peer's new settings and widens each open stream's write window by the change
        val connection = (capture0 as Http2Connection.ReaderRunnable).connection
        val settings = capture1 as Settings
        val newPeerSettings: Settings
        val delta: Long
        var streamsToNotify: Array<Http2Stream>? = null
        // The writer is locked before the connection, so the settings ack is written while other
        // writers are held off, and the peer settings swap is atomic for code that locks the
        // connection.
        synchronized(connection.writer) {
          synchronized(connection) {
            val previousPeerSettings = connection.peerSettings
            val mergedSettings = Settings()
            // Merging the old settings first and the incoming ones second lets each value the
            // frame sets replace the old one, while values it leaves unset carry over.
            mergedSettings.merge(previousPeerSettings)
            mergedSettings.merge(settings)
            newPeerSettings = mergedSettings
            // For example, an initial window going from 65535 to 131070 gives a delta of 65535,
            // and shrinking it to 16384 gives -49151.
            delta = mergedSettings.initialWindowSize.toLong() - previousPeerSettings.initialWindowSize
            if (delta != 0L && !connection.streams.isEmpty()) {
              // Streams are snapshotted only when the window changed and some exist, so the
              // per-stream updates below can run after the connection lock is released.
              streamsToNotify = connection.streams.values.toTypedArray()
            }
            connection.peerSettings = newPeerSettings
            connection.settingsListenerQueue.execute(connection.connectionName + " onSettings") {
              connection.listener.onSettings(connection, newPeerSettings)
            }
          }
          try {
            // A failure to write the ack fails the whole connection; the new settings are already
            // stored at this point.
            connection.writer.applyAndAckSettings(newPeerSettings)
          } catch (ex: IOException) {
            connection.failConnection(ex)
          }
        }
        val streams = streamsToNotify
        if (streams != null) {
          for (stream in streams) {
            synchronized(stream) {
              // With a delta of 65535, each stream may write 65535 more bytes. Only growth wakes
              // writers waiting on the stream's monitor, since a shrink frees no room.
              stream.writeBytesMaximum += delta
              if (delta > 0L) {
                (stream as java.lang.Object).notifyAll()
              }
            }
          }
        }
        Unit
      }
      6 -> {
        val applicationContext = capture0 as Context
        val name = (capture1 as PreferenceDataStoreSingletonDelegate).name
        val fileName = name + ".preferences_pb"
        // For a name of settings, this gives filesDir/datastore/settings.preferences_pb in the
        // app's private files directory; the path is only built here, not created.
        File(applicationContext.applicationContext.filesDir, "datastore/" + fileName)
      }
      7 -> {
        val tracker = (capture0 as ConstraintController<Any?>).tracker
        val listener = capture1 as ConstraintListener<Any?>
        synchronized(tracker.lock) {
          // remove returns false for a listener that is not registered, so only the removal that
          // empties the list stops tracking, and a repeated call does nothing.
          if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
            tracker.stopTracking()
          }
        }
        Unit
      }
      8 -> {
        // StatsViewModel is resolved with the same owner and extras rules as type 0, taking the
        // owner from ActivityLazyInitializer.
        val owner = (capture1 as ActivityLazyInitializer).invoke() as ViewModelStoreOwner
        val viewModelStore = owner.viewModelStore
        val activityExtras = (owner as? ComponentActivity)?.defaultViewModelCreationExtras
        val fragment: Fragment = capture0 as StatsFragment
        val extras = activityExtras ?: fragment.defaultViewModelCreationExtras
        resolveViewModel(
            StatsViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = fragment.getKoinScope(),
            parameters = null
        )
      }
      9 -> {
        // Resolves AppListViewModel into the store of whatever FragmentProvider yields.
        val owner = (capture1 as FragmentProvider).invoke() as ViewModelStoreOwner
        val viewModelStore = owner.viewModelStore
        val activityExtras = (owner as? ComponentActivity)?.defaultViewModelCreationExtras
        val fragment: Fragment = capture0 as AppDetailFragment
        val extras = activityExtras ?: fragment.defaultViewModelCreationExtras
        resolveViewModel(
            AppListViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = fragment.getKoinScope(),
            parameters = null
        )
      }
      else -> {
        // Any type not matched above lands here. AppDetailViewModel goes into the provider
        // fragment's own store, with capture0's fragment supplying the extras.
        val viewModelStore = (capture1 as FragmentProvider).fragment.viewModelStore
        val fragment: Fragment = capture0 as AppDetailFragment
        val extras = fragment.defaultViewModelCreationExtras
        resolveViewModel(
            AppDetailViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = fragment.getKoinScope(),
            parameters = null
        )
      }
    }
  }
}
