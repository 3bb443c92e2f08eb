// Library branches of the mixed class App (OkHttp, Glide, Mixpanel, Crashlytics, AdMob, WebView,
// Firebase roles) moved out of app/database/query/AppBridge.kt; the temp-path/compress DAO part
// (constructor (delegate, kind), queryImagesForCompression, parseMediaType) stays in the built class.
package app.database.query

import analytics.AnalyticsClient
import analytics.PeopleMessage
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.CancellationSignal
import android.os.Message
import android.os.RemoteException
import android.util.Log
import android.util.Pair
import android.view.GestureDetector
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.K_2
import adlog.AdLogger
import adservices.ServiceRegistry
import api.ApiException
import app.filescan.FileType
import app.measurement.LevelMapping
import app.measurement.MeasurementHost
import app.measurement.NetworkCallback
import app.measurement.TimeSource
import app.measurement.UploadHandler
import appset.AppSetClient
import appset.AppSetFactory
import binder.BaseProxy
import binding.BindingFactory
import cachekey.KeyUpdater
import com.google.android.gms.internal.ads.Rw
import com.google.android.gms.internal.ads.S7_2
import com.google.android.gms.internal.ads.jb
import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl
import common.MultiProvider
import compat.StorageDirs
import components.ComponentFactory
import components.ComponentHandler
import connection.Connection
import connection.ConnectionFinder
import connection.DefaultRoutePlanner
import connection.Planner
import convert.BodyConverter
import core.FrameMetricsListener
import core.LoggerOwner
import defaults.FallbackTransform
import enums.IntEnums
import factory.Factory
import flags.ClientFlags
import futures.Completer
import futures.Resolver
import http.BodyReader
import http.Headers
import http.MediaType
import http.ResponseBody
import instance.InstanceHolder
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.security.MessageDigest
import json.JsonEngine
import json.JsonIoError
import json.ValueAdapter
import jsonstream.JsonReader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.ModelLoader
import loader.PassThroughLoader
import loader.ResourceModelLoader
import loader.UriFetcherFactory
import loader.UriModelLoader
import logging.Logger
import metrics.FrameAggregator
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import providers.ModuleProvider
import providers.WrappingProvider
import remote.ServiceInterface
import remote.ServiceProxy
import reporting.EventReporter
import scoping.Scoping
import settings.Settings
import settings.SettingsTransform
import setup.SetupModule
import shared.CommonUtils
import signals.SignalGenerator
import signals.SignalResult
import sqlite.SqlQuery
import store.SchemaManager
import strategy.DefaultStrategy
import strategy.FixedStrategy
import strategy.Strategy
import strategy.StrategyFactory
import taskutil.Tasks
import tasks.CancelListener
import tasks.Task
import tasks.TaskContinuation
import textview.TextViewHelper
import versioned.VersionedTransform
import webview.WebViewFactory

/**
 * One object plays many unrelated roles through the shared delegate field and the kind number.
 * Each constructor sets kind and, in most cases, stores in delegate the object its role needs.
 * Each role's methods cast delegate back to that type, so calling a method meant for another role
 * fails with ClassCastException. The constructor used therefore decides which methods work.
 * createLoader is the one method here that switches on kind directly.
 */
open class App : Rw, WebViewFactory, LoaderFactory, UriFetcherFactory, ConnectionFinder, KeyUpdater,
    ComponentHandler, CancelListener, Resolver, TaskContinuation, StrategyFactory, BodyConverter,
    Factory, NetworkCallback {

    /**
     * Sets only the kind; this constructor stores nothing in delegate.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 17 builds a small provider graph. The module provider feeds the binding, app set and
     * component providers, those feed one combined provider, and only the outer wrapping provider
     * is kept. Each step takes providers built before it, so the order of these lines cannot
     * change. Every provider after the first passes through Scoping.cached.
     */
    constructor(module: SetupModule) {
        kind = 17
        val moduleProvider = ModuleProvider(module, 15)
        val bindingProvider = Scoping.cached(BindingFactory(moduleProvider, 18))
        val appSetProvider = Scoping.cached(AppSetFactory(8, moduleProvider, bindingProvider))
        val componentProvider = Scoping.cached(ComponentFactory(moduleProvider))
        val combinedProvider = Scoping.cached(MultiProvider(appSetProvider, componentProvider, moduleProvider, 17))
        delegate = Scoping.cached(WrappingProvider(combinedProvider, 16))
    }

    /**
     * Kind 9 keeps only the value adapter, which readJson uses on every response body.
     */
    constructor(engine: JsonEngine, adapter: ValueAdapter) {
        kind = 9
        delegate = adapter
    }

    /**
     * Kind 22 stores the lambda that invokeFunction later calls with each completer.
     */
    constructor(function: (Completer) -> Any?) {
        kind = 22
        delegate = function
    }

    constructor(context: Context) {
        kind = 19
        // On the first run after install or restore the marker file in the no-backup directory is
        // absent. If it can be created while preferences already hold data, that data came from a
        // backup and is cleared.
        val preferences = context.getSharedPreferences("com.google.android.gms.appid", 0)
        delegate = preferences
        val dir = StorageDirs.noBackupDir(context)
        val marker = File(dir, "com.google.android.gms.appid-no-backup")
        if (!marker.exists()) {
            try {
                // createNewFile returns false when the marker already exists, so only the call
                // that actually creates it checks and clears the preferences.
                if (marker.createNewFile()) {
                    val empty = synchronized(this) {
                        preferences.all.isEmpty()
                    }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state")
                        synchronized(this) {
                            // commit writes synchronously, so the clear reaches storage before the
                            // constructor returns.
                            preferences.edit().clear().commit()
                        }
                    }
                }
            } catch (e: IOException) {
                // Failing to create the marker is only logged, at debug level; the preferences are
                // kept.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.message)
                }
            }
        }
    }

    constructor(context: Context, listener: K_2) {
        kind = 14
        // Kind 14 wraps the listener in a platform GestureDetector created with a null handler.
        delegate = GestureDetector(context, listener, null)
    }

    constructor(view: TextView) {
        kind = 27
        // Kind 27 holds a TextViewHelper built around the given view.
        delegate = TextViewHelper(view)
    }

    /**
     * Kind 10 holds an alternating name/value list, kind 16 the 8-byte digest buffer, and any
     * other kind a frame aggregator.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Capacity 20 leaves room for ten name/value pairs before the list grows;
            // removeAllMatching and featureList work on this list.
            10 -> delegate = ArrayList<String>(20)
            // Eight bytes fit exactly one long, which is all updateDigest writes into the buffer.
            16 -> delegate = ByteBuffer.allocate(8)
            else -> delegate = FrameAggregator(2)
        }
    }

    override fun getSupportedFeatures2(): Array<String> {
        // Returns the feature names straight from the provider factory in delegate, with no proxy
        // wrapping, unlike createWebView and getStatics.
        return (delegate as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * Tries route plans until one connects, the call is canceled, or no route is left; the first
     * IOException is rethrown with later ones attached as suppressed.
     */
    override fun awaitResponse(): Connection {
        var firstException: IOException? = null
        // Cancellation is checked only before each attempt, so a cancel during connect takes
        // effect once that attempt ends.
        while (!(delegate as DefaultRoutePlanner).call.canceled) {
            try {
                // plan() may itself throw IOException, which is caught and counted like a failed
                // connect.
                val plan = (delegate as DefaultRoutePlanner).plan()

                // A plan that is already ready skips connecting and goes straight to
                // handleSuccess.
                if (!plan.isReady()) {
                    var connectResult = plan.connect()

                    // A connect that yields neither a follow-up plan nor a failure still has to
                    // finish connecting before the plan can be used.
                    if (connectResult.nextPlan == null && connectResult.failure == null) {
                        connectResult = plan.finishConnect()
                    }

                    val nextPlan = connectResult.nextPlan
                    val failure = connectResult.failure

                    // Throwing here hands the failure to the catch below, which records it and
                    // tries the next route if one exists.
                    if (failure != null) throw failure

                    // A follow-up plan goes to the front of the deferred queue so it is tried
                    // next, ahead of routes queued earlier.
                    if (nextPlan != null) {
                        (delegate as DefaultRoutePlanner).deferredPlans.addFirst(nextPlan)
                        continue
                    }
                }

                // handleSuccess turns the connected plan into the Connection returned to the
                // caller.
                return plan.handleSuccess()
            } catch (e: IOException) {
                if (firstException == null) {
                    firstException = e
                } else {
                    // Every later failure is attached to the first, so with three failed routes
                    // the thrown exception carries two suppressed ones.
                    firstException.addSuppressed(e)
                }

                // Failures are swallowed only while the planner still has another route; with none
                // left the first failure surfaces.
                if (!(delegate as DefaultRoutePlanner).hasNext(null)) throw firstException
            }
        }
        // Reached only when the call was canceled before any plan succeeded.
        throw IOException("Canceled")
    }

    override fun createLoader(registry: LoaderRegistry): ModelLoader {
        // Kind 12 serves resources with a ResourceModelLoader over the shared pass-through loader
        // and the Resources in delegate; every other kind gets a UriModelLoader given this
        // instance.
        return when (kind) {
            12 -> {
                val passThrough = PassThroughLoader.INSTANCE
                val resources = delegate as Resources
                ResourceModelLoader(resources, passThrough)
            }
            else -> UriModelLoader(this)
        }
    }

    override fun createWebView(
        webView: WebView
    ): WebViewProviderBoundaryInterface {
        // The raw object the factory returns is wrapped by proxyFor into the boundary interface
        // type; getStatics wraps the statics object the same way.
        return CommonUtils.proxyFor(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        ) as WebViewProviderBoundaryInterface
    }

    override fun updateDigest(
        keyBytes: ByteArray,
        value: Any?,
        messageDigest: MessageDigest
    ) {
        // A null or non-Long value fails this cast before anything reaches the digest.
        val longValue = value as Long

        // The key bytes go in before the value bytes, so the same value under another key hashes
        // differently.
        messageDigest.update(keyBytes)

        // The shared 8-byte buffer is reused for every call, so writing the long and reading the
        // array must happen under one lock. Position is reset to 0 so putLong fills bytes 0 to 7
        // again instead of overflowing.
        synchronized(delegate as ByteBuffer) {
            (delegate as ByteBuffer).position(0)
            // ByteBuffer writes big-endian by default, so value 1 contributes the bytes 00 00 00
            // 00 00 00 00 01.
            messageDigest.update((delegate as ByteBuffer).putLong(longValue).array())
        }
    }

    /**
     * Passes every argument unchanged to the upload handler in delegate, whatever the status or
     * error.
     */
    override fun logFailure(
        url: String?,
        status: Int,
        error: IOException?,
        body: ByteArray?,
        headers: Map<*, *>?,
    ) {
        (delegate as UploadHandler).onUploadResult(url, status, error, body, headers)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invokeFunction(completer: Completer): Any? {
        // Returns whatever the stored lambda returns for this completer.
        return (delegate as (Completer) -> Any?).invoke(completer)
    }

    override fun selectCache(type: Int): Strategy {
        val strategy: Strategy
        // For example, selectCache(5) always returns FixedStrategy.INSTANCE, while selectCache(0)
        // and selectCache(7) both return the one DefaultStrategy created by the first of them.
        if (type == 5) {
            strategy = FixedStrategy.INSTANCE
        } else {
            // The default strategy is created once on first use and reused after that; type 5
            // always gets the fixed strategy.
            if ((delegate as DefaultStrategy?) == null) {
                // The new default strategy is kept in delegate, so in this role the field holds
                // the cache strategy and nothing else.
                delegate = DefaultStrategy()
            }
            strategy = delegate as DefaultStrategy
        }
        return strategy
    }

    override fun get(): Any {
        // Each call builds a new SchemaManager from the context in the InstanceHolder, the current
        // schema version and the fixed database name below.
        val context = (delegate as InstanceHolder).instance as Context
        val version = SchemaManager.SCHEMA_VERSION

        return SchemaManager(
            version,
            context,
            "com.google.android.datatransport.events"
        )
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return CommonUtils.proxyFor(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun getHelper(): Planner {
        // Returns the same route planner that awaitResponse loops over, so both see its deferred
        // plans.
        return delegate as DefaultRoutePlanner
    }

    override fun createDataFetcher(
        id: Uri
    ): com.bumptech.glide.load.data.e_2<InputStream> {
        // A new fetcher is created for every URI, using the ContentResolver held in delegate,
        // which may be null.
        return com.bumptech.glide.load.data.m_2(
            1,
            id,
            delegate as ContentResolver?
        )
    }

    override fun readJson(value: Any?): Any? {
        val body = value as ResponseBody
        var reader = body.reader

        // The reader is cached on the body so a second read reuses it; the charset falls back to
        // UTF-8 when the content type names none.
        if (reader == null) {
            val source = body.source()
            val contentType = body.contentType()
            val charset = contentType?.let { MediaType.charsetOf(it) } ?: Charsets.UTF_8
            reader = BodyReader(source, charset)
            body.reader = reader
        }

        // Strict mode makes malformed JSON throw from the reader instead of being accepted.
        val jsonReader = JsonReader(reader)
        jsonReader.lenient = false

        // The finally block closes the body on success, on trailing content and on an adapter
        // exception alike.
        try {
            val result = (delegate as ValueAdapter).read(jsonReader)

            // Token 10 is taken as end of document; anything left after the adapter's value makes
            // the body invalid rather than being ignored.
            if (jsonReader.peek() != 10) {
                throw JsonIoError("JSON document was not fully consumed.")
            }
            return result
        } finally {
            body.close()
        }
    }

    fun setSuperProperty(name: String, value: String) {
        // The name and value pass checkName and checkValue before being added; setProperty below
        // adds without these checks.
        CommonUtils.checkName(name)
        CommonUtils.checkValue(value, name)
        CommonUtils.addLenient(this, name, value)
    }

    fun setProperty(name: String, value: String) {
        CommonUtils.addLenient(this, name, value)
    }

    val featureList: Headers
        @Suppress("UNCHECKED_CAST")
        get() = Headers(
            (delegate as ArrayList<String>).toTypedArray()
        )

    override fun onCanceled() {
        val service = delegate as ServiceInterface

        try {
            // The interface is cast to the concrete proxy to reach its binder; any other
            // implementation fails with ClassCastException, which the catch below does not handle.
            val proxy: BaseProxy = service as ServiceProxy
            val data = proxy.obtainData()

            try {
                // Transaction code 2 with flag 1 is sent one-way with no reply parcel; the parcel
                // is recycled even if the transact throws.
                proxy.remote.transact(2, data, null, 1)
            } finally {
                data.recycle()
            }
        } catch (e: RemoteException) {
            // Ignored; the call is one-way and best effort.
        }
    }

    fun incrementProperty(name: String?, value: Double) {
        val client = delegate as AnalyticsClient
        // Opt-out is checked again before building and before sending, so an opt-out that happens
        // midway stops the message.
        if (client.isOptedOut()) return

        val increment = HashMap<Any?, Any?>()
        // For example, incrementProperty("count", 2.0) builds {"count":2.0}, which
        // buildEventProperties places under the $add key.
        increment[name] = value

        if (!client.isOptedOut()) {
            val jsonIncrementsObj = JSONObject(increment)

            try {
                val updatesJson = buildEventProperties(jsonIncrementsObj, "\$add")

                if (!client.isOptedOut()) {
                    val update = PeopleMessage(client.token, updatesJson)
                    val sender = client.messages
                    val message = Message.obtain()
                    message.what = 0
                    message.obj = update
                    sender.handler.send(message)
                }
            } catch (e: JSONException) {
                // A JSON failure is logged and the increment is dropped; the caller is not told.
                Logger.error("MixpanelAPI.API", "Exception incrementing properties", e)
            }
        }
    }

    @Throws(JSONException::class)
    fun parseSettings(settingsJson: JSONObject): Settings {
        // getInt throws JSONException when settings_version is missing or not numeric, before any
        // transform is chosen.
        val settingsVersion = settingsJson.getInt("settings_version")
        val transform: SettingsTransform

        // Only settings version 3 gets the versioned transform; any other version is logged and
        // parsed with fallback defaults.
        if (settingsVersion != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version $settingsVersion" +
                        ". Using default settings values.",
                null,
            )
            transform = FallbackTransform(7)
        } else {
            transform = VersionedTransform(7)
        }

        // Whichever transform was chosen parses the same JSON with the TimeSource from delegate.
        return transform.parse(delegate as TimeSource, settingsJson)
    }

    @Suppress("UNCHECKED_CAST")
    fun unregisterFrameListener(activity: Activity) {
        val aggregator = delegate as FrameAggregator
        val activities = aggregator.activities as ArrayList<Any?>
        val iterator = activities.iterator()

        // Only the first weak reference pointing at this exact activity is removed; the loop
        // breaks right away, so removing through the list instead of the iterator causes no
        // concurrent-modification error.
        while (iterator.hasNext()) {
            val reference = iterator.next() as WeakReference<*>
            // Identity comparison means only this exact activity matches; a cleared reference
            // returns null and never matches.
            if (reference.get() === activity) {
                activities.remove(reference)
                break
            }
        }

        // The frame listener is removed from the window even when no matching reference was found.
        activity.window.removeOnFrameMetricsAvailableListener(
            aggregator.listener as FrameMetricsListener,
        )
    }

    /**
     * Removes every name/value pair whose name matches [name], ignoring case.
     */
    @Suppress("UNCHECKED_CAST")
    fun removeAllMatching(name: String) {
        // The list holds names and values in alternating slots, so i only visits even indexes. On
        // a match both the name and the value that follows are removed, and i is moved back 2 so
        // the +2 below re-examines the same index, which now holds the next name. For
        // [a,1,b,2,a,3] and name "a" the result is [b,2].
        var i = 0
        while (true) {
            // The size is read on every pass, so the bound shrinks as pairs are removed.
            val namesAndValues = delegate as ArrayList<String>
            if (i >= namesAndValues.size) {
                return
            }
            if (name.equals(namesAndValues[i], ignoreCase = true)) {
                // Removing at i twice takes the name, then the value that shifted into slot i.
                namesAndValues.removeAt(i)
                namesAndValues.removeAt(i)
                i -= 2
            }
            i += 2
        }
    }

    @Throws(JSONException::class)
    fun buildEventProperties(policy: Any?, key: String): JSONObject {
        val policyEvent = JSONObject()

        val firstIdentity = (delegate as AnalyticsClient).identity
        // Each identity read loads the identity on first use under its own lock, so a value is
        // never read before loading completes.
        val distinctIdValue = synchronized(firstIdentity) {
            if (!firstIdentity.loaded) {
                firstIdentity.load()
            }
            firstIdentity.distinctId
        }

        val client = delegate as AnalyticsClient
        val secondIdentity = client.identity
        val deviceIdValue = synchronized(secondIdentity) {
            if (!secondIdentity.loaded) {
                secondIdentity.load()
            }
            secondIdentity.deviceId
        }

        policyEvent.put(key, policy)
        policyEvent.put("\$token", client.token)
        // $time is milliseconds since the epoch at the moment this object is built.
        policyEvent.put("\$time", System.currentTimeMillis())

        val thirdIdentity = client.identity
        val persistedDistinctId = synchronized(thirdIdentity) {
            if (!thirdIdentity.loaded) {
                thirdIdentity.load()
            }
            thirdIdentity.hadPersistedDistinctId
        }
        policyEvent.put("\$had_persisted_distinct_id", persistedDistinctId)

        // Device and distinct IDs are added only when present; a distinct ID is written under both
        // the distinct and the user ID key.
        if (deviceIdValue != null) {
            policyEvent.put("\$device_id", deviceIdValue)
        }
        if (distinctIdValue != null) {
            policyEvent.put("\$distinct_id", distinctIdValue)
            // With distinct ID "u1" and no device ID, the object gets $distinct_id and $user_id
            // both set to "u1" and no $device_id key.
            policyEvent.put("\$user_id", distinctIdValue)
        }

        policyEvent.put("\$mp_metadata", client.metadata.toJson(false))

        return policyEvent
    }

    override fun then(task: Task): Any {
        var result = task

        // Only failures that are neither success nor cancellation are rewritten. Codes 43001,
        // 43002, 43003 and 17 fall back to the client's fallback source; 43000 and 15 become
        // readable exceptions; other codes pass the task through unchanged.
        if (!task.isSuccessful() && !task.isCanceled()) {
            // A failed task whose exception is not an ApiException is returned unchanged.
            val exception = task.getException()

            if (exception is ApiException) {
                val code = exception.status.statusCode
                // For example, status 43002 returns the fallback's fetch result, 15 returns a new
                // failed task with the timeout message, and 8 returns the original task.
                if (code != 43001 && code != 43002 && code != 43003 && code != 17) {
                    if (code == 43000) {
                        result = Tasks.forException(
                            Exception("Failed to get app set ID due to an internal error. Please try again later.")
                        )
                    } else if (code == 15) {
                        result = Tasks.forException(
                            Exception("The operation to get app set ID timed out. Please try again later.")
                        )
                    }
                } else {
                    // The fallback is fetched only for those four codes, and its result replaces
                    // the failed task entirely.
                    result = ((delegate as AppSetClient).fallback as MultiProvider).fetch()
                }
            }
        }

        return result
    }

    fun logByLevel(
        level: Int,
        message: String?,
        args: List<*>,
        isService: Boolean,
        isMonitor: Boolean,
    ) {
        // Levels 2 and 3 pick a service, monitor or plain logger from the two flags, service
        // taking priority; unmapped levels log as info.
        val mapped = LevelMapping.levels[IntEnums.ordinal(level)]
        val host: LoggerOwner = delegate as MeasurementHost
        val log: jb = when (mapped) {
            1 -> host.logger().verbose
            2 ->
                if (isService) {
                    host.logger().serviceError
                } else if (!isMonitor) {
                    host.logger().error
                } else {
                    host.logger().monitorError
                }
            3 ->
                if (isService) {
                    host.logger().serviceWarning
                } else if (!isMonitor) {
                    host.logger().warning
                } else {
                    host.logger().monitorWarning
                }
            4 -> host.logger().debug
            else -> host.logger().info
        }

        // One to three arguments go to the matching logger overload; zero or more than three log
        // only the message.
        when (args.size) {
            1 -> log.e(args[0], message)
            // The argument order differs per overload: with args [a, b] the call passes a, then
            // the message, then b.
            2 -> log.f(args[0], message, args[1])
            // With three arguments the message comes first, followed by all three.
            3 -> log.h(message, args[0], args[1], args[2])
            else -> log.g(message)
        }
    }

    override fun zza(e: Throwable) {
        // The exception is recorded with the tracker first, then reported as an "sgf" event and
        // logged; only after that may a retry start.
        ServiceRegistry.instance.exceptionTracker.record(
            "SignalGeneratorImpl.initializeWebViewForSignalCollection",
            e
        )

        // The six pairs hold the failure reason, fixed format fields and the request count, all
        // sent together as one event.
        val pairs = arrayOfNulls<Pair<*, *>>(6)
        val generator = delegate as SignalGenerator
        val eventLogger = generator.eventLogger
        pairs[0] = Pair("sgf_reason", e.message)
        pairs[1] = Pair("se", "query_g")
        pairs[2] = Pair("ad_format", "BANNER")
        pairs[3] = Pair("rtype", Integer.toString(6))
        pairs[4] = Pair("scar", "true")
        val requestCount = generator.requestCount
        // The count is read before the retry check below increments it, so the event shows the
        // attempt number as it stood at failure.
        pairs[5] = Pair("sgi_rn", Integer.toString(requestCount.get()))
        EventReporter.log(eventLogger, "sgf", pairs)

        AdLogger.warn("Failed to initialize webview for loading SDKCore. ", e)

        val flag = S7_2.J9
        val flags = ClientFlags.INSTANCE

        // Retries only while the flag is on and initialization has not succeeded, up to the
        // flag-configured attempt count; each retry bumps the request counter.
        if ((flags.values.read(flag) as Boolean) && !generator.initialized.get()) {
            // getAndIncrement returns the old count. With a configured maximum of 3 and a count of
            // 2, this failure retries and leaves the count at 3, so the next failure stops.
            val attempt = requestCount.getAndIncrement()
            val maxAttempts = S7_2.K9
            if (attempt < (flags.values.read(maxAttempts) as Int)) {
                generator.retryInitialization()
            }
        }
    }

    override fun zzb(result: Any?) {
        result as SignalResult
        AdLogger.debug("Initialized webview successfully for SDKCore.")

        val flag = S7_2.J9

        // Success is recorded and initialized is set only when the flag is on, so with the flag
        // off later failures never retry.
        if (ClientFlags.INSTANCE.values.read(flag) as Boolean) {
            // Unlike the failure event, the success event has no reason pair, so it holds five
            // entries.
            val pairs = arrayOfNulls<Pair<*, *>>(5)
            val generator = delegate as SignalGenerator
            val eventLogger = generator.eventLogger
            pairs[0] = Pair("se", "query_g")
            pairs[1] = Pair("ad_format", "BANNER")
            pairs[2] = Pair("rtype", Integer.toString(6))
            pairs[3] = Pair("scar", "true")
            // The count is read without changing it, so a success reports how many retries were
            // counted before it.
            pairs[4] = Pair("sgi_rn", Integer.toString(generator.requestCount.get()))
            EventReporter.log(eventLogger, "sgs", pairs)
            // Once initialized is true, zza stops retrying even if a later failure arrives.
            generator.initialized.set(true)
        }
    }
}
