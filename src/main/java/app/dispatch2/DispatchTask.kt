/*
 * Runs one of many unrelated background jobs as a single Runnable. A constructor stores kind and
 * up to three untyped slots, and run() switches on kind, casts the slots to the types that branch
 * expects and does the work. The jobs include measurement service calls, an HTTP fetch reported
 * through onRequestFinished, WorkManager proxy toggling, a storage download URL lookup, an
 * animation start, a handoff from a callable to a handler, message acknowledgement over IPC,
 * screen recording reports, ad signal requests, report pacing and request delivery. Slots must
 * hold the types the chosen kind casts to, or run() fails with ClassCastException.
 */
package app.dispatch2

import android.animation.ValueAnimator
import android.app.Activity
import android.app.job.JobParameters
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.BaseBundle
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.work.impl.background.systemalarm.ConstraintProxy.BatteryChargingProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.BatteryNotLowProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.NetworkStateProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.StorageNotLowProxy
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver
import com.solvilia.sdk.ReportActivity
import com.google.android.gms.internal.ads.Xe
import com.google.android.gms.internal.ads.kc
import com.google.android.gms.internal.ads.qa
import com.google.android.gms.internal.ads.tl
import com.google.android.gms.internal.measurement.J_2
import com.google.android.gms.internal.measurement.N0_2
import com.google.android.gms.internal.measurement.P
import com.google.android.gms.internal.measurement.V_2
import com.google.android.gms.internal.measurement.c_2
import com.google.android.gms.internal.measurement.v_2
import com.google.firebase.storage.d_2
import com.google.firebase.storage.e_2
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import C1.ListenerHolder
import G1.Request
import G1.Response
import G1.VolleyError
import G6.ReportQueue
import H4.LoadCallback
import I1.Attachment
import I1.BugContext
import I1.SolviliaClient
import I1.ClientTask
import I1.InvocationMethod
import K1.ScreenRecordingCallback
import N4.DirectExecutor
import N4.IpcRequest
import N4.LatchListener
import N4.MessageWrapper
import N4.MessengerIpcClient
import R.SessionTransportManager_1_Callable
import R.SessionTransportManager_1_SetResult
import R4.Preconditions
import U.InsetsAnimation
import U.InsetsAnimationDispatcher
import X4.Tasks
import Z0.DownloadCallback
import a1.Logger
import b1.Processor
import b1.StartStopToken
import b1.WebViewSupport
import b5.ValueHolder
import app.tasks.DeferredTask
import work.tag.AnimationBounds
import k1.PackageManagerHelper
import app.measurement.AppInfo
import app.measurement.CallbackTask
import app.measurement.ConditionalUserProperty
import app.measurement.ConfigStore
import app.measurement.ConsentType
import app.measurement.EventNames
import app.measurement.EventParcel
import app.measurement.EventUtils
import app.measurement.LogChannels
import app.measurement.MeasurementManager
import app.measurement.MeasurementRuntime
import app.measurement.MeasurementService
import app.measurement.NetworkClient
import app.measurement.ServiceBinder
import app.measurement.ServiceCallbacks
import app.measurement.ServiceConnector
import app.measurement.UserProperty
import o4.AdRequest
import q5.Task
import q5.TaskCompletionSource
import app.filemanager.FileManagerSupport
import v4.RequestParams
import x1.JobServiceHelper
import x1.RequestBuilder
import y7.BackoffSender
import z6.ReportWithSessionId
import z7.GetMetadataRequest
import z7.NetworkRequest

/**
 * Runnable whose work is selected by [kind]; the three slots carry the objects that work needs.
 */
class DispatchTask : Runnable {

    /**
     * Selects the branch of run(). Values 0 through 21 have their own branch, and any other value
     * falls to the listener branch at the end.
     */
    val kind: Int

    /**
     * The object the branch acts on, whose type depends on kind: for example an AtomicReference
     * for 18 or a URL for 17.
     */
    var target: Any? = null
    /**
     * Usually the component that receives the outcome, such as the ServiceConnector for kinds 18
     * to 20 or the Handler for kind 8.
     */
    var owner: Any? = null
    /**
     * Input data for the branch, such as an AppInfo, Bundle, event name or TaskCompletionSource.
     * Branches cast it as nullable or non-null as they need.
     */
    var payload: Any? = null

    /**
     * All three slots start null and must be assigned before run(), since every branch casts at
     * least one slot.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Slots are assigned by name, and the argument order here is target, payload, owner.
     */
    constructor(target: Any?, payload: Any?, owner: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.owner = owner
    }

    /**
     * Takes owner first, then target and payload, unlike the four-argument constructor above, so
     * swapping the two puts objects in the wrong slots. flag is not stored.
     */
    constructor(owner: Any?, target: Any?, payload: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.owner = owner
        this.target = target
        this.payload = payload
    }

    /**
     * Fixes kind 17 for the HTTP fetch: the client goes to owner, the url to target and the
     * callback to payload. packageName is only passed to Preconditions.checkNotEmpty and is not
     * kept.
     */
    constructor(client: NetworkClient?, packageName: String?, url: URL?, callback: DownloadCallback?) {
        this.kind = 17
        this.owner = client
        Preconditions.checkNotEmpty(packageName)
        this.target = url
        this.payload = callback
    }

    /**
     * Fixes kind 12. extras lands in owner and token in payload, which matches the casts in that
     * branch.
     */
    constructor(processor: Processor, token: StartStopToken?, extras: ValueHolder?) {
        this.kind = 12
        this.target = processor
        this.payload = token
        this.owner = extras
    }

    /**
     * Fixes kind 9: the view goes to target, bounds to payload and the animator to owner, where
     * the onStart dispatch in run() reads them.
     */
    constructor(view: View?, animation: InsetsAnimation?, bounds: AnimationBounds?, animator: ValueAnimator?) {
        this.kind = 9
        this.target = view
        this.payload = bounds
        this.owner = animator
    }


    /**
     * Each branch casts the slots again, so a task built with the wrong objects for its kind
     * throws ClassCastException here, on whatever thread runs it.
     */
    override fun run() {
        when (kind) {
            // Logs that the last upload request was processed, then reports the job with the
            // parameters in owner as finished to the service behind the helper.
            21 -> {
                val serviceImpl: JobServiceHelper = (target as JobServiceHelper)
                (payload as LogChannels).verbose.g("AppMeasurementJobService processed last upload request.")
                (serviceImpl.service as ServiceCallbacks).onJobFinished((owner as JobParameters?))
            }
            // Delegates to sendDefaultParams, which reads target as AppInfo, payload as Bundle and
            // owner as ServiceConnector.
            20 -> {
                sendDefaultParams()
            }
            // Fetches the app instance id and returns it through the result dispatcher to the
            // receiver in payload.
            19 -> {
                val appInfo: AppInfo? = target as AppInfo?
                val v: V_2? = payload as V_2?
                val p0: ServiceConnector = owner as ServiceConnector
                // Stays null unless the service call succeeds. The finally block delivers it on
                // every path, so consent denial, a missing service or a RemoteException all return
                // null.
                var str: String? = null
                try {
                    // Without analytics storage consent, the cached id is cleared in both identity
                    // and settings instead of asking the service.
                    if (p0.getSettings().getConsentSettings().isAllowed(ConsentType.ANALYTICS_STORAGE)) {
                        val service: MeasurementService? = p0.service
                        if (service == null) {
                            p0.getLogs().error.g("Failed to get app instance id")
                        } else {
                            str = service.getAppInstanceId(appInfo)
                            // A null id from the service is not cached, but the idle timer is
                            // still restarted because the service was reached.
                            if (str != null) {
                                p0.getIdentity().setAppInstanceId(str)
                                p0.getSettings().appInstanceId.set(str)
                            }
                            p0.restartIdleTimer()
                        }
                    } else {
                        p0.getLogs().warning.g("Analytics storage consent denied; will not get app instance id")
                        p0.getIdentity().setAppInstanceId(null)
                        p0.getSettings().appInstanceId.set(null)
                    }
                } catch (e: RemoteException) {
                    p0.getLogs().error.e(
                        e,
                        "Failed to get app instance id"
                    )
                } finally {
                    p0.getResultDispatcher().returnString(str, v)
                }
            }


            // Same lookup as kind 19, but the caller gets the id through the AtomicReference in
            // target, which serves as both the result holder and the monitor the caller waits on.
            18 -> {
                val atomicReference: AtomicReference<Any?> = target as AtomicReference<Any?>
                // Holding the reference's lock makes the notify() in finally legal. That notify
                // runs on every path, including the early return when the service is missing, so a
                // thread waiting on the reference is woken.
                synchronized(atomicReference) {
                    try {
                        val p0: ServiceConnector = owner as ServiceConnector
                        if (p0.getSettings().getConsentSettings().isAllowed(ConsentType.ANALYTICS_STORAGE)) {
                            val t0: MeasurementService? = p0.service
                            if (t0 == null) {
                                p0.getLogs().error.g("Failed to get app instance id")
                                // Returns with the reference unchanged; the finally block still
                                // notifies.
                                return
                            }

                            val w0 = payload as AppInfo?

                            (target as AtomicReference<Any?>).set(t0.getAppInstanceId(w0))
                            // Reads back the value just stored, so the identity and settings
                            // caches get the same id the waiting thread will see.
                            val str: String? = (target as AtomicReference<Any?>).get() as String?

                            if (str != null) {
                                (owner as ServiceConnector).getIdentity().setAppInstanceId(str)
                                (owner as ServiceConnector).getSettings().appInstanceId.set(str)
                            }

                            (owner as ServiceConnector).restartIdleTimer()
                        } else {
                            // On consent denial the reference is also set to null, so the waiting
                            // thread sees no id.
                            p0.getLogs().warning.g("Analytics storage consent denied; will not get app instance id")
                            p0.getIdentity().setAppInstanceId(null)
                            p0.getSettings().appInstanceId.set(null)
                            (target as AtomicReference<Any?>).set(null)
                        }
                    } catch (re: RemoteException) {
                        (owner as ServiceConnector).getLogs().error.e(
                            re,
                            "Failed to get app instance id"
                        )
                    } finally {
                        (target as Object).notify()
                    }
                }
            }

            // Checks that it runs on the measurement scheduler's worker thread, then makes one
            // HTTP request and reports status, error and body through onRequestFinished.
            17 -> {
                val i0: NetworkClient = (owner as NetworkClient)
                val e0 = (i0.runtime as MeasurementRuntime).scheduler
                MeasurementRuntime.checkInitialized(e0)
                e0.checkOnWorkerThread()
                // The response code stays 0 when a failure happens before getResponseCode returns,
                // so a code of 0 with an error means no response was read.
                var j = 0

                var headerMap: Map<String, List<String>>? = null
                var ret: ByteArray? = null

                var localHttpURLConnection: HttpURLConnection? = null

                try {
                    val url = target as URL
                    // Takes and releases the class lock before opening the connection.
                    synchronized(P::class.java) {}

                    val urlConnection: URLConnection = url.openConnection()

                    // openConnection can return a non-HTTP connection for other URL schemes.
                    // Throwing IOException sends that case down the IOException path.
                    if (urlConnection !is HttpURLConnection) {
                        throw IOException("Failed to obtain HTTP connection")
                    }

                    urlConnection.setDefaultUseCaches(false)
                    // Timeouts are in milliseconds: 60 s to connect and 61 s per read. Redirects
                    // are not followed, so a 3xx code is reported as it is.
                    urlConnection.setConnectTimeout(60000)
                    urlConnection.setReadTimeout(61000)
                    urlConnection.setInstanceFollowRedirects(false)
                    urlConnection.setDoInput(true)
                    localHttpURLConnection = urlConnection
                    j = localHttpURLConnection.getResponseCode()
                    headerMap = localHttpURLConnection.getHeaderFields()
                    ret = NetworkClient.readResponse(localHttpURLConnection)
                } catch (e: IOException) {
                    localHttpURLConnection?.disconnect()
                    onRequestFinished(j, e, null, headerMap)
                    return
                } catch (t: Throwable) {
                    localHttpURLConnection?.disconnect()
                    onRequestFinished(j, null, null, headerMap)
                    throw t
                }
                // On success the connection is closed and the code and body are reported.
                localHttpURLConnection?.disconnect()
                onRequestFinished(j, null, ret, headerMap)
            }

            // A UserProperty with a null value means removal, so it is cleared by name. Otherwise
            // it is stored for the AppInfo in payload.
            16 -> {
                val l0: ServiceBinder = (owner as ServiceBinder)


                l0.manager.ensureInitialized()
                val userProperty: UserProperty = (target as UserProperty)
                if (userProperty.getValue() == null) {
                    l0.manager.clearUserProperty(userProperty.name, payload as AppInfo?)
                }
                else {
                    l0.manager.setUserProperty(userProperty, payload as AppInfo?)
                }
            }
            // Makes sure the manager is initialized, then passes the event parcel and the payload
            // string to handleEvent.
            15 -> {


                val l0: ServiceBinder = (owner as ServiceBinder)
                l0.manager.ensureInitialized()
                l0.manager.handleEvent((target as EventParcel?), (payload as String?))
            }
            // Logs an event for an app, first letting a per-package EES runtime change it when one
            // is configured. Every path ends in logEvent for the original, renamed or edited
            // event.
            14 -> {

                val l0: ServiceBinder = (owner as ServiceBinder)
                var eventParcel01 = target as EventParcel
                val str01 = payload as AppInfo

                val str = eventParcel01.name
                // A _cmp event whose _cis parameter is "referrer broadcast" or "referrer API" is
                // rebuilt as _cmpx with the same params, origin and timestamp, and logged under
                // that name.
                if (("_cmp" == str)) {
                    val eventParams = eventParcel01.params
                    if (eventParams != null) {
                        val bundle: BaseBundle = eventParams.bundle
                        if (bundle.size() != 0) {
                            val string: String? = bundle.getString("_cis")
                            if (("referrer broadcast" == string) || ("referrer API" == string)) {
                                l0.manager.getLogs().info
                                    .e(eventParcel01.toString(), "Event has been filtered ")
                                eventParcel01 = EventParcel(
                                    "_cmpx", eventParcel01.params, eventParcel01.origin,
                                    eventParcel01.timestamp
                                )
                            }
                        }
                    }
                }
                val str1 = eventParcel01.name
                val qb: ConfigStore = l0.manager.configStore
                val loadschds: EventUtils = l0.manager.eventUtils
                MeasurementManager.checkInitialized(qb)
                val str2 = str01.packageName
                // Without a package name there is no EES lookup, and the event goes straight to
                // the final logEvent.
                if (!TextUtils.isEmpty(str2)) {
                    // The EES path is taken only when a config exists for the package and its o()
                    // is non-zero.
                    val eesConfig = qb.eesConfigs[str2] as N0_2?
                    if (eesConfig != null && eesConfig.o() != 0) {
                        val packageName = str01.packageName
                        l0.manager.getLogs().verbose
                            .e(packageName, "EES config found for")
                        val stuff: ConfigStore = l0.manager.configStore
                        MeasurementManager.checkInitialized(stuff)
                        var stuff01: v_2? = null
                        if (!TextUtils.isEmpty(packageName)) {
                            stuff01 = stuff.eesRuntimes.get(packageName) as v_2?
                        }
                        // A config without a loaded runtime logs the event unchanged.
                        if (stuff01 == null) {
                            l0.manager.getLogs().verbose.e(packageName, "EES not loaded for")
                            l0.logEvent(eventParcel01, str01)
                            return
                        }
                        var is_success = false
                        try {
                            MeasurementManager.checkInitialized(loadschds)
                            // Parameters are copied into a map, and the name is translated with
                            // EventNames.translate, falling back to the original name when it
                            // returns null, before the runtime is called.
                            val null_test17: Bundle = eventParcel01.params.copyBundle()
                            val linkedHashMap = EventUtils.toMap(null_test17, true)
                            val mappedName =
                                EventNames.translate(str1, EventNames.publicNames, EventNames.internalNames)
                            is_success = stuff01.b(
                                c_2(
                                    mappedName ?: str1, eventParcel01.timestamp, linkedHashMap
                                )
                            )
                        } catch (var18: J_2) {
                            // A J_2 thrown by the runtime leaves is_success false, so the event is
                            // logged unchanged below.
                            l0.manager.getLogs().error.f(str01.appId, "EES error. appId, eventName", str1)
                        }

                        if (!is_success) {
                            l0.manager.getLogs().verbose.e(str1, "EES was not applied to event")
                            l0.logEvent(eventParcel01, str01)
                            return
                        }
                        // When the holder's second value differs from its first, second is
                        // converted and logged in place of the original event; otherwise the
                        // original is logged.
                        val stuff03: ValueHolder = stuff01.c
                        if ((stuff03.second as c_2) != (stuff03.first as c_2?)) {
                            l0.manager.getLogs().verbose.e(str1, "EES edited event")
                            MeasurementManager.checkInitialized(loadschds)
                            l0.logEvent(
                                EventUtils.toEventParcel(
                                    stuff03.second as c_2
                                ), str01
                            )
                        } else {
                            l0.logEvent(eventParcel01, str01)
                        }
                        // Each entry of the holder's third list is then logged as an extra event
                        // after the main one.
                        if (!(stuff01.c.third as ArrayList<*>).isEmpty()) {
                            for (created in stuff03.third as ArrayList<c_2>) {
                                l0.manager.getLogs().verbose.e(created.a, "EES logging created event")
                                MeasurementManager.checkInitialized(loadschds)
                                l0.logEvent(
                                    EventUtils.toEventParcel(
                                        created
                                    ), str01
                                )
                            }
                        }
                        // Returns so the fallback logEvent below does not log the event a second
                        // time.
                        return
                    }
                }
                // Reached when there is no package name or no usable EES config: the event,
                // possibly renamed to _cmpx, is logged as is.
                l0.logEvent(eventParcel01, str01)
            }
            // Same clear-or-set rule as kind 16, applied to a conditional property: a null value
            // in its user property clears it, otherwise it is set.
            13 -> {
                val l0: ServiceBinder = (owner as ServiceBinder)
                l0.manager.ensureInitialized()
                if ((target as ConditionalUserProperty).userProperty.getValue() == null) {
                    l0.manager.clearConditionalProperty(
                        (target as ConditionalUserProperty),
                        (payload as AppInfo?)
                    )
                }
                else {
                    l0.manager.setConditionalProperty((target as ConditionalUserProperty), (payload as AppInfo?))
                }
            }
            // Starts work for the token in payload, passing the ValueHolder in owner as the second
            // argument.
            12 -> {
                (target as Processor).startWork((payload as StartStopToken?), (owner as ValueHolder?))
            }
            // Sets the four constraint proxy receivers from boolean extras that default to false,
            // so an extra missing from the intent disables that proxy.
            11 -> {
                val pendingResult: BroadcastReceiver.PendingResult = (owner as BroadcastReceiver.PendingResult)
                val context: Context? = (payload as Context?)
                try {
                    val intent: Intent = target as Intent

                    val keyBatteryNotLowProxy: Boolean = intent.getBooleanExtra(
                        "KEY_BATTERY_NOT_LOW_PROXY_ENABLED",
                        false
                    )
                    val keyBatteryChargingProxy: Boolean = intent.getBooleanExtra(
                        "KEY_BATTERY_CHARGING_PROXY_ENABLED",
                        false
                    )
                    val keyStorageNotLowProxy: Boolean = intent.getBooleanExtra(
                        "KEY_STORAGE_NOT_LOW_PROXY_ENABLED",
                        false
                    )
                    val keyNetworkStateProxy: Boolean = intent.getBooleanExtra(
                        "KEY_NETWORK_STATE_PROXY_ENABLED",
                        false
                    )
                    // Logs the four flags under the receiver's tag before any component is
                    // changed.
                    Logger.get()
                        .debug(
                            ConstraintProxyUpdateReceiver.TAG, "Updating proxies: " + "(BatteryNotLowProxy (" + keyBatteryNotLowProxy + ")," + " " + "BatteryChargingProxy " + "(" + keyBatteryChargingProxy + ")," + " " + "StorageNotLowProxy (" + keyStorageNotLowProxy + ")," + " " + "NetworkStateProxy (" + keyNetworkStateProxy + ")," + " "
                        )
                    // Each proxy component is enabled or disabled through PackageManagerHelper,
                    // using the context in payload.
                    PackageManagerHelper.setComponentEnabled(
                        context,
                        BatteryNotLowProxy::class.java as Class<*>,
                        keyBatteryNotLowProxy
                    )
                    PackageManagerHelper.setComponentEnabled(
                        context,
                        BatteryChargingProxy::class.java as Class<*>,
                        keyBatteryChargingProxy
                    )
                    PackageManagerHelper.setComponentEnabled(
                        context,
                        StorageNotLowProxy::class.java as Class<*>,
                        keyStorageNotLowProxy
                    )
                    PackageManagerHelper.setComponentEnabled(
                        context,
                        NetworkStateProxy::class.java as Class<*>,
                        keyNetworkStateProxy
                    )
                } finally {
                    // finish() runs even if a toggle throws, so the broadcast's pending result is
                    // always completed.
                    pendingResult.finish()
                }
            }
            // Looks up a download URL. A metadata request is sent with backoff, and on success the
            // first download token builds the URL. The result or an error then completes the
            // TaskCompletionSource in payload.
            10 -> {
                val eVar: e_2 = (target as e_2)
                val requestXTest: NetworkRequest = GetMetadataRequest(eVar.a(), eVar.y.a_2)
                (owner as BackoffSender).sendWithBackoff(requestXTest)
                var uri: Uri? = null
                if (requestXTest.isResultSuccess()) {
                    val optString: String = requestXTest.getResultBody().optString("downloadTokens")
                    val oStr = optString
                    if (!TextUtils.isEmpty(oStr)) {
                        // Tokens are comma separated and only the first is used: downloadTokens of
                        // "t1,t2" gives the token t1.
                        val token = oStr.split(",")[0]
                        // The URL is the URI from eVar.a().C with alt=media and token added, for
                        // example base?alt=media&token=t1.
                        val builder: Uri.Builder = (eVar.a().C as Uri).buildUpon()
                        builder.appendQueryParameter("alt", "media")
                        builder.appendQueryParameter("token", token)
                        uri = builder.build()
                    }
                }
                val completionSource = payload as TaskCompletionSource<Uri?>
                val exception: Exception? = requestXTest.exception
                // A successful response without tokens still completes with a null Uri. Only a
                // failed result or an exception gives an error, built by d_2.b from the result
                // code and the exception.
                if (requestXTest.isResultSuccess() && exception == null) {
                    completionSource.setResult(uri)
                }
                else {
                    completionSource.setException(d_2.b(requestXTest.resultCode, exception))
                }
            }
            // Dispatches onStart for the view with the bounds before calling start() on the
            // animator, so onStart comes before the animation runs.
            9 -> {
                InsetsAnimationDispatcher.dispatchOnStart((target as View?), payload as AnimationBounds?)
                val valueAnimator: ValueAnimator =
                    (owner as ValueAnimator)
                valueAnimator.start()
            }
            // Runs the callable on the current thread, then posts its result to the handler in
            // owner as a DeferredTask of kind 24 with the setter from payload.
            8 -> {
                // Any exception from call() is swallowed and leaves the result null, so a result
                // is still posted when the callable fails.
                var str01: Any? = null
                try {
                    str01 = (target as SessionTransportManager_1_Callable<*>).call()
                } catch (e: Exception) {
                }

                (owner as Handler).post(DeferredTask(24, payload as SessionTransportManager_1_SetResult?, str01))
            }
            // Acknowledges a received message. With no message id, the task completes at once with
            // null. Otherwise a bundle with the id, an optional product id and
            // supports_message_handled is sent over IPC.
            7 -> {
                val aVar: MessageWrapper = payload as MessageWrapper
                val intent: Intent = aVar.intent
                val str: String? = intent.getStringExtra("google.message_id")
                val m: Task<Bundle?>
                // The id is read from google.message_id, or from message_id when that is absent;
                // an empty id counts as missing.
                if (TextUtils.isEmpty(str ?: intent.getStringExtra("message_id"))) {
                    m = Tasks.forResult(null)
                } else {
                    val bundle = Bundle()
                    val intent02: Intent = aVar.intent
                    val messageId: String? = intent02.getStringExtra("google.message_id")
                    bundle.putString("google.message_id", messageId ?: intent02.getStringExtra("message_id"))
                    val intent5: Intent = aVar.intent
                    var productId: Int? = null
                    // The product id is added only when the extra is present, so a missing extra
                    // is not sent as 0.
                    if (intent5.hasExtra("google.product_id")) {
                        productId = intent5.getIntExtra("google.product_id", 0)
                    }
                    if (productId != null) {
                        bundle.putInt("google.product_id", productId)
                    }
                    bundle.putBoolean("supports_message_handled", true)
                    val b = MessengerIpcClient.getInstance(target as Context?)

                    // Request ids come from a counter incremented under the client's lock, so
                    // concurrent tasks get distinct ids. The value before the increment is used.
                    val requestId: Int = synchronized(b) {
                        b.nextRequestId++
                    }
                    m = b.sendRequest(IpcRequest(requestId, 2, bundle, 0))
                }
                // Both paths end by attaching a LatchListener that holds the latch from owner and
                // runs on DirectExecutor.
                m.addOnCompleteListener(DirectExecutor.INSTANCE, LatchListener(owner as CountDownLatch?, 0))
            }
            // Handles a finished screen recording. The file at the path in payload becomes a
            // video/mp4 attachment, and the report screen opens unless the reporter is already
            // visible.
            6 -> {

                val argumentsUri: Uri? = (target as Uri?)
                val argumentsMediaFilePath: String = (payload as String)

                FileManagerSupport.logDebug(
                    ("Recording complete: $argumentsUri" + "PATH - $argumentsMediaFilePath")
                )
                val dialogObject_1: ScreenRecordingCallback = (owner as ScreenRecordingCallback)
                val clientBuilder: RequestBuilder? = (dialogObject_1.host.clientBuilder as RequestBuilder?)
                // Without a request builder, nothing is attached or shown.
                if (clientBuilder == null) {
                    return
                }

                val file = File(argumentsMediaFilePath)
                val file_type = "video/mp4"
                val item = Attachment(file, file_type)
                val p: SolviliaClient = clientBuilder.client as SolviliaClient

                // The attachment and invocation method are set before the visibility check, so
                // they are kept even when the reporter is not shown.
                p.attachments.add(item)
                p.invocationMethod = InvocationMethod.SCREEN_RECORDING
                if (p.reporterVisible) {
                    "Unable to show reporter; Solvilia is already visible. Did you call showReporter() twice?".let {
                        FileManagerSupport.logError(
                            it
                        )
                    }
                    return
                } else {
                    val bugContext: BugContext = p.buildBugContext()
                    val reportIntent: Intent = Intent(p.context, ReportActivity::class.java)
                    // FLAG_ACTIVITY_NEW_TASK is ORed into the existing flags, so the flags already
                    // set stay in place.
                    reportIntent.setFlags(reportIntent.getFlags() or Intent.FLAG_ACTIVITY_NEW_TASK)
                    reportIntent.putExtra("INTENT_KEY_BUG_CONTEXT", bugContext)
                    // The reporter is marked visible before the activity starts, so a later
                    // completion reaching this branch takes the error path instead of opening a
                    // second reporter.
                    p.reporterVisible = true
                    (p.activityTracker.currentActivity as Activity).startActivity(reportIntent)

                    if (p.invocationMethod == InvocationMethod.NONE) {
                        Handler().postDelayed(ClientTask(p, 1), 2000)
                    }
                }
            }
            // Constructs kc with 0, the context in target and the request params from the
            // AdRequest in payload, then calls l with the load callback in owner.
            5 -> {
                val context = target as Context?
                val result: RequestParams = (payload as AdRequest).requestParams
                kc(0, context, result).l((owner as LoadCallback?))
            }
            // Sends one report, resets the dropped on-demand counter to 0, then blocks the running
            // thread for a backoff delay.
            4 -> {
                val utils: ReportQueue = (owner as ReportQueue)
                val report = target as ReportWithSessionId
                utils.sendReport(report, (payload as TaskCompletionSource<ReportWithSessionId>?))
                (utils.onDemandCounter.droppedOnDemandExceptions as AtomicInteger).set(0)

                // The base interval in milliseconds per report is 60000 / ratePerMinute, so 10 per
                // minute gives 6000 ms.
                val fre1 = 60000.0 / utils.ratePerMinute
                val step = utils.calcStep().toDouble()
                // The delay is base raised to step times the interval, capped at 3,600,000 ms.
                // With base 2, step 3 and 6000 ms it is 8 × 6000 = 48000 ms, logged as 48.00 s.
                val delay: Double = Math.min(3.6E06, Math.pow(utils.base, step) * fre1)
                val str = "Delay for: " + String.format(Locale.US, "%.2f", delay / 1000.0) + " s for report: " + report.sessionId
                // Logged only when the FirebaseCrashlytics tag allows level 3, which is Log.DEBUG.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", str, null)
                }
                // An interrupt ends the sleep early and is not rethrown.
                try {
                    Thread.sleep(delay.toLong())
                } catch (e: InterruptedException) {
                }
            }
            // Delivers a response to a request. A canceled request is only finished. Otherwise the
            // result or error is delivered, the request is finished unless the response is
            // intermediate, and the runnable in owner runs if there is one.
            3 -> {
                if ((target as Request).isCanceled()) {
                    (target as Request).finish("canceled-at-delivery")
                }
                else {
                    val method_send_business_card: Response = payload as Response
                    val ts: VolleyError? = method_send_business_card.error
                    if (ts == null) {
                        (target as Request).deliverResponse(method_send_business_card.result)
                    }
                    else {
                        (target as Request).deliverError(ts)
                    }

                    // An intermediate response only adds a marker and leaves the request open for
                    // the final response.
                    if (method_send_business_card.intermediate) {
                        (target as Request).addMarker("intermediate-response")
                    }
                    else {
                        (target as Request).finish("done")
                    }
                    (owner as DeferredTask?)?.run()
                }
            }
            // Merges parameters into a copy of the helper's map. The action in payload and each
            // pair in owner with a non-empty key and value are added, later entries overriding
            // earlier ones, and the map is then passed to b with false.
            2 -> {

                val epsiHelper: tl = (target as tl)
                val groupedParams =
                    ConcurrentHashMap<String, String>(
                        epsiHelper.a as Map<String, String>
                    )
                // ConcurrentHashMap rejects null keys and values, so the emptiness checks also
                // keep nulls out of the map.
                val action = payload as String?
                if (!TextUtils.isEmpty("action") && !TextUtils.isEmpty(action)) {
                    groupedParams["action"] = action!!
                }
                // Each pair's sides are cast to String, and a pair with an empty or null side is
                // skipped.
                for (pair in owner as Array<Pair<*, *>>) {
                    val first = pair.first as String?
                    val second = pair.second as String?
                    if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
                        groupedParams[first!!] = second!!
                    }
                }
                epsiHelper.b(groupedParams, false)
            }
            // Answers a signal request keyed by whether the WebView accepts third-party cookies.
            // An unexpired cached signal for that key is delivered at once; otherwise the pair
            // joins the pending list for that key.
            1 -> {

                val cache: SignalCache = target as SignalCache
                var z = false
                // A payload that is not a WebView, or a missing cookie manager, uses the key
                // false.
                if (payload is WebView) {
                    val cookieManager: CookieManager? = WebViewSupport.getCookieManager()
                    if (cookieManager != null) {
                        z = cookieManager.acceptThirdPartyCookies(payload as WebView)
                    }
                }
                // A signal whose expiresAt equals the current time counts as expired and is not
                // delivered.
                val pluralExtract: CachedSignal? = cache.cachedSignals[z] as CachedSignal?
                val pair = owner as Pair<*, *>?

                if (pluralExtract != null && pluralExtract.expiresAt > System.currentTimeMillis()) {
                    cache.deliver(pluralExtract, pair, true)
                }
                else {
                    val pending = cache.pendingRequests as HashMap<Boolean, MutableList<Pair<*, *>?>>
                    var list = pending[z]
                    // The pending list for a key is created the first time it is needed.
                    if (list == null) {
                        list = ArrayList()
                        pending[z] = list
                    }
                    list.add(pair)
                }
            }
            // Requests signals. The WebView's third-party cookie acceptance is stored as
            // accept_3p_cookie in the Bundle in payload, which becomes the network extras of an ad
            // request passed to RequestBuilder.generate with the callback in owner.
            0 -> {
            val p: SignalsBridge = target as SignalsBridge
            val newContext: Context = p.context

            val cookieManager: CookieManager? = WebViewSupport.getCookieManager()
            var z = false

            // Without a cookie manager the flag stays false.
            if (cookieManager != null) {
                z = cookieManager.acceptThirdPartyCookies(p.webView)
            }

            val bundle = payload as Bundle
            bundle.putBoolean("accept_3p_cookie", z)
            val bP_1: RequestBuilder = RequestBuilder(29)
            bP_1.addNetworkExtras(bundle)
            RequestBuilder.generate(newContext, AdRequest(bP_1), owner as SignalCallback?)
            }
            else -> {
                // Any other kind: the holder's listener is called only if present, with payload as
                // a string and owner as a map.
                val qa1: qa? = (target as ListenerHolder).listener as Xe?
                if (qa1 != null) {
                    qa1.a(payload as String?, owner as HashMap<*, *>?)
                }
            }
        }
    }

    /**
     * Sends the Bundle in payload as default event parameters for the AppInfo in target. A missing
     * service or a RemoteException is only logged.
     */
    private fun sendDefaultParams() {
        val appInfo = target as AppInfo?
        val p0 = owner as ServiceConnector
        val service: MeasurementService? = p0.service

        if (service == null) {
            p0.getLogs().error.g("Failed to send default event parameters to service")
            return
        }

        try {
            service.setDefaultEventParameters(payload as Bundle?, appInfo)
        } catch (e: RemoteException) {
            p0.getLogs().error.e(
                e,
                "Failed to send default event parameters to service"
            )
        }
    }

    /**
     * Wraps the outcome of the kind 17 request in a CallbackTask, with this task as its source,
     * the code, the error and the body. It then schedules that task on the NetworkClient's
     * scheduler.
     */
    fun onRequestFinished(
        paramInt: Int,
        paramIOException: IOException?,
        paramArrayOfByte: ByteArray?,
        paramMap: Map<String, List<String>>?
    ) {
        val scheduler = (owner as NetworkClient).getScheduler()
        val k0 = CallbackTask(0)
        k0.source = this
        k0.code = paramInt
        k0.error = paramIOException
        k0.body = paramArrayOfByte
        scheduler.schedule(k0)
    }
}
