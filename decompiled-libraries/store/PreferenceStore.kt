/*
 * Gives one class many roles behind many interfaces, and the kind fixed at construction decides
 * which role some methods play and which delegate the kind-only constructor builds. All state
 * flows through delegate, which each method casts to the type its role needs, so a store works
 * only through the methods that match the delegate it holds. Roles include a consent-status map
 * with a compact string form, a typed value map, reflective instance construction, HTTP and task
 * result adapters, event logging, toolbar menu callbacks, and window-insets handling for a mode
 * view with a guard view.
 */
package store

import accessibility.NodeInfo
import accessibility.NodeProvider
import actions.CompletionAction
import analytics.AnalyticsRuntime
import app.measurement.AppSettings
import analytics.ConsentSource
import analytics.ConsentStatus
import analytics.EventLogger
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.graphics.Rect
import android.location.Location
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.c0_2
import api.HttpFailure
import appcontext.ProviderHolder
import bytes.ByteStringHolder
import app.work.CommonUtils
import clocks.Clock
import com.solvilia.sdk.ReportActivity
import com.bumptech.glide.load.data.DataFetcher
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import components.ComponentHolder
import concurrency.ResumableTask
import connection.ReferrerConnection
import construct.InstanceConstructor
import construct.TypeCreator
import content.ColorResources
import decor.WindowDelegate
import details.ReferrerDetails
import app.dispatch2.DispatchTask
import factories.ComponentFactory
import graphics.InsetValues
import handlers.HandlerFactory
import holders.TaskHolderWrapper
import http.ApiCall
import http.ApiCallback
import http.ApiResponse
import inject.ValueProvider
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.EnumMap
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import loader.AssetFetcherFactory
import loader.DataLoader
import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.SizedCache
import loaders.AssetLoader
import locale.LocaleHolder
import logging.ReferrerLog
import menu.MenuCallback
import menu.MenuModel
import provider.InstanceProvider
import providers.ComponentSet
import referrerservice.ReferrerServiceProxy
import reflection.ConstructorNames
import report.ErrorDialog
import report.ReportField
import report.ReportFieldValue
import report.ToastHostHolder
import requests.RequestHolder
import requests.RequestQueueHolder
import requests.ResponseHolder
import status.ErrorCodes
import taskapi.CompletionSource
import taskapi.ResultTask
import taskapi.TaskContinuation
import tasks.LogEventTask
import timing.Backoff
import transport.WorkRunner
import transport.WorkSettings
import viewcompat.InsetsBuilder
import viewcompat.InsetsBuilderApi20
import viewcompat.InsetsBuilderApi29
import viewcompat.InsetsBuilderApi30
import viewcompat.InsetsDispatcher
import viewcompat.InsetsListener
import viewcompat.RootInsetsAccess
import viewcompat.ViewInsets
import widget.ViewFitApi29
import widget.ViewReflection

/**
 * One class serves many roles. kind picks the role, and delegate holds the object that role works
 * on. Each method casts delegate to its own expected type, so calling it on a store of another
 * kind throws ClassCastException.
 */
open class PreferenceStore : InstanceConstructor, ApiCallback, ValueProvider, LoaderFactory, AssetFetcherFactory,
    ComponentFactory, TaskContinuation, InstanceProvider, InsetsListener, EventLogger, MenuCallback {

    /**
     * Fixed after construction. build, get, construct and toString branch on it, and the kind-only
     * constructor uses it to choose delegate.
     */
    @JvmField
    val kind: Int

    /**
     * Public and mutable, so a store built by the (kind, flag) constructor can receive its
     * delegate later. Methods read it fresh on each call.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Takes the delegate as given, with no check against kind. A mismatch shows up only when a
     * method casts it.
     */
    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Delegate stays null with this constructor, so every method that casts it needs a later
     * assignment.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * The map is copied, so later changes to the caller's map do not reach this store.
     */
    constructor(statuses: EnumMap<ConsentSource, ConsentStatus>) {
        this.kind = 25
        // Kind 25 makes toString print the consent codes instead of the default object text.
        val copy = EnumMap<ConsentSource, ConsentStatus>(ConsentSource::class.java)
        this.delegate = copy
        copy.putAll(statuses)
    }

    constructor(kind: Int) {
        this.kind = kind

        // Kind selects the delegate. 13 is a SizedCache(2, 500L), 14 wraps a kind-13 store, 15 is
        // a NodeProvider over this object, 18 is the map used by putAll, 19 is a main-looper
        // handler, 25 is an empty consent map, and any other kind gets a HashSet.
        when (kind) {
            13 -> delegate = SizedCache(2, 500L)
            // This nested kind-13 store is what build hands to AssetLoader, since kind 14 is not
            // 12.
            14 -> delegate = PreferenceStore(13)
            // The NodeProvider gets this store, whose open createNodeInfo, findFocus and
            // performAction return null, null and false unless a subclass overrides them.
            15 -> delegate = NodeProvider(this)
            18 -> delegate = HashMap<String, Any?>()
            19 -> {
                val mainLooper = Looper.getMainLooper()
                val handler: Handler
                // API 28 and up has a public factory for asynchronous handlers. Below that, the
                // hidden constructor is tried.
                if (Build.VERSION.SDK_INT >= 28) {
                    // On this path the handler comes from the factory, and none of the reflective
                    // fallbacks below run.
                    handler = HandlerFactory.createAsync(mainLooper)
                } else {
                    // Asynchronous handler through the hidden (Looper, Callback, boolean) constructor
                    handler = try {
                        // The hidden constructor is looked up again on every kind-19 construction,
                        // since nothing here caches it.
                        Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            java.lang.Boolean.TYPE
                        ).newInstance(mainLooper, null, true)
                    } catch (invocationTargetException: InvocationTargetException) {
                        // The constructor's own unchecked exception or Error is rethrown
                        // unchanged. A checked cause is wrapped in RuntimeException.
                        val cause = invocationTargetException.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    } catch (illegalAccessException: IllegalAccessException) {
                        // When the constructor cannot be reached, this falls back to an ordinary
                        // Handler on the main looper.
                        Log.w(
                            "HandlerCompat",
                            "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                            illegalAccessException
                        )
                        Handler(mainLooper)
                    } catch (instantiationException: InstantiationException) {
                        Log.w(
                            "HandlerCompat",
                            "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                            instantiationException
                        )
                        // Same fallback as above. The resulting handler still posts to the main
                        // looper, but it is not asynchronous.
                        Handler(mainLooper)
                    } catch (noSuchMethodException: NoSuchMethodException) {
                        Log.w(
                            "HandlerCompat",
                            "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                            noSuchMethodException
                        )
                        Handler(mainLooper)
                    }
                }
                // Every path either assigns handler or throws, so kind 19 ends with a main-looper
                // Handler that is asynchronous when the platform allows it.
                delegate = handler
            }
            25 -> delegate = EnumMap<ConsentSource, ConsentStatus>(ConsentSource::class.java)
            else -> delegate = HashSet<Any?>()
        }
    }

    constructor(handler: Handler) {
        this.kind = 4
        // The Handler is wrapped in a RequestQueueHolder, which is where postResponse sends its
        // delivery tasks.
        this.delegate = RequestQueueHolder(handler)
    }


    /**
     * With an app id, the event is posted as a LogEventTask. Without one, the event is dropped,
     * and a warning is logged only when settings exist.
     */
    override fun logEvent(appId: String?, name: String?, params: Bundle?) {
        // TextUtils.isEmpty treats a null id and an empty id alike, so both take the drop path.
        if (!TextUtils.isEmpty(appId)) {
            (this.delegate as AnalyticsRuntime).zzl()
                .post(LogEventTask(this, appId, name, params))
        } else (delegate as AnalyticsRuntime).settings?.let {
            // ensureInitialized runs on the logger before its warnings channel is used. The event
            // name goes along as the logged argument.
            val logger = it.logger
            AppSettings.ensureInitialized(logger)
            logger.warnings.log(name, "AppId not known when logging event")
        }
    }

    override fun buildFetcher(assetManager: AssetManager, path: String): DataFetcher<*> {
        // Every kind builds this the same way: a Glide fetcher over the given AssetManager and
        // path, with 1 as its third argument.
        return com.bumptech.glide.load.data.j(assetManager, path, 1)
    }

    /**
     * Kind 12 loads from the delegate AssetManager. Every other kind expects another
     * PreferenceStore as delegate.
     */
    override fun build(registry: LoaderRegistry): DataLoader {
        when (this.kind) {
            // This store is passed to the Loader alongside the AssetManager.
            12 -> return Loader(0, delegate as AssetManager, this)
        }
        // For kind 14 the cast succeeds because the delegate is the kind-13 store built in the
        // constructor. Other kinds throw unless delegate was set to a PreferenceStore.
        return AssetLoader(delegate as PreferenceStore)
    }

    /**
     * Open with a null default so a subclass can supply nodes. Kind 15 hands this store to its
     * NodeProvider.
     */
    open fun createNodeInfo(virtualViewId: Int): NodeInfo? {
        return null
    }

    /**
     * Same default as createNodeInfo: no focused node unless a subclass overrides it.
     */
    open fun findFocus(focus: Int): NodeInfo? {
        return null
    }

    /**
     * onResponse completes the same ResumableTask when a response arrives, so a call resolves
     * through one of these two methods.
     */
    override fun onFailure(call: ApiCall, e: Throwable) {
        (delegate as ResumableTask).complete(Result.failure(e))
    }

    /**
     * The components are read in one order and passed in another. WorkRunner takes the four clocks
     * first, then the two settings, then the backoff.
     */
    override fun create(): Any? {
        // Each component is cast as it is read, so a wrong type in the ComponentSet throws before
        // WorkRunner is built.
        val components = this.delegate as ComponentSet
        val clock = components.clock as Clock
        val primarySettings = components.primarySettings as WorkSettings
        val secondarySettings = components.secondarySettings as WorkSettings
        val uptimeClock = components.uptimeClock as Clock
        val wallClock = components.wallClock as Clock
        val monotonicClock = components.monotonicClock as Clock
        val backoff = components.backoff as Backoff
        // Several arguments share a type, so a swapped position would still compile. The order
        // here must follow WorkRunner's parameters.
        return WorkRunner(clock, uptimeClock, wallClock, monotonicClock, primarySettings, secondarySettings, backoff)
    }

    /**
     * Kind 20 builds a new ComponentHolder on each call. Other kinds return the held value, which
     * must not be null.
     */
    override fun get(): Any? {
        // Nothing is cached: each call builds a ComponentHolder from the provider's context with a
        // new LocaleHolder(0) and a new ByteStringHolder(29).
        if (this.kind == 20) return ComponentHolder(
            (this.delegate as ProviderHolder).context as Context,
            LocaleHolder(0),
            ByteStringHolder(29)
        )
        // Any kind other than 20 reads through a TaskHolderWrapper, so its delegate must be one.
        val value = (delegate as TaskHolderWrapper).value
        CommonUtils.checkNotNullResult(value)
        return value
    }


    /**
     * Keeps the mode view's top, left and right margins equal to the system window insets and
     * sizes a guard view to fill the top margin. The returned insets are rebuilt only when the top
     * inset was consumed.
     */
    override fun onApplyWindowInsets(view: View, insets: ViewInsets): ViewInsets {
        var result = insets
        // Kept untouched so that the final comparison with insetTop can tell whether this method
        // consumed the top inset.
        val originalTop = insets.insetTop()
        // The whole method works on the WindowDelegate held by this store and reuses its rects and
        // guard view across calls.
        val windowDelegate = delegate as WindowDelegate
        var insetTop = insets.insetTop()
        val modeView = windowDelegate.modeView
        val guardVisible: Boolean
        // Without a mode view or margin params, no margins change, and any guard is hidden further
        // down.
        if (modeView != null && modeView.layoutParams is ViewGroup.MarginLayoutParams) {
            val layoutParams = windowDelegate.modeView.layoutParams as ViewGroup.MarginLayoutParams
            val paramsChanged: Boolean
            // Only a shown mode view follows the insets. A hidden one has its top margin reset to
            // zero in the branch below.
            if (windowDelegate.modeView.isShown) {
                // Both rects are allocated on first use and reused on every later call.
                if (windowDelegate.insetsRect == null) {
                    windowDelegate.insetsRect = Rect()
                    windowDelegate.localInsetsRect = Rect()
                }
                val rect = windowDelegate.insetsRect
                val localRect = windowDelegate.localInsetsRect
                // rect starts as the raw system window insets, in left, top, right, bottom order.
                rect.set(insets.insetLeft(), insets.insetTop(), insets.insetRight(), insets.insetBottom())
                val rootLayout = windowDelegate.rootLayout
                if (Build.VERSION.SDK_INT >= 29) {
                    // rect is adjusted in place by the root layout, and the adjusted values, not
                    // the raw insets, become the mode view margins.
                    ViewFitApi29.computeFitSystemWindows(rootLayout, rect, localRect)
                } else {
                    // Older platforms only expose the method through reflection
                    if (!ViewReflection.lookedUp) {
                        // The flag is set before the lookup, so this code does not retry a failed
                        // lookup. The method then stays null and rect keeps the raw insets.
                        ViewReflection.lookedUp = true
                        try {
                            val lookedUpMethod = View::class.java.getDeclaredMethod(
                                "computeFitSystemWindows",
                                Rect::class.java,
                                Rect::class.java
                            )
                            ViewReflection.fitSystemWindowsMethod = lookedUpMethod
                            if (!lookedUpMethod.isAccessible) {
                                lookedUpMethod.isAccessible = true
                            }
                        } catch (e: NoSuchMethodException) {
                            Log.d("ViewUtils", "Could not find method computeFitSystemWindows. Oh well.")
                        }
                    }
                    val method = ViewReflection.fitSystemWindowsMethod
                    if (method != null) {
                        try {
                            // A failed call is only logged, and rect keeps whatever values it
                            // holds at that point.
                            method.invoke(rootLayout, rect, localRect)
                        } catch (e: Exception) {
                            Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e)
                        }
                    }
                }
                // Margins use the adjusted rect, and its bottom value is not applied to the mode
                // view.
                val top = rect.top
                val left = rect.left
                val right = rect.right
                // Root insets feed only the guard's side margins, not the mode view's margins.
                val rootInsets = RootInsetsAccess.getRootWindowInsets(windowDelegate.rootLayout)
                // Without root insets, for example before the root is attached, the guard gets
                // zero side margins.
                val guardLeft = if (rootInsets == null) 0 else rootInsets.insetLeft()
                val guardRight = if (rootInsets == null) 0 else rootInsets.insetRight()
                val marginsChanged: Boolean
                // The margins are written only when one differs, so an unchanged layout gets no
                // new layout params.
                if (layoutParams.topMargin == top && layoutParams.leftMargin == left
                    && layoutParams.rightMargin == right
                ) {
                    marginsChanged = false
                } else {
                    layoutParams.topMargin = top
                    layoutParams.leftMargin = left
                    layoutParams.rightMargin = right
                    marginsChanged = true
                }
                val context = windowDelegate.context
                // Guard view that sits behind the status bar above the mode view
                if (top > 0 && windowDelegate.guardView == null) {
                    val newGuard = View(context)
                    windowDelegate.guardView = newGuard
                    newGuard.visibility = View.GONE
                    // The guard's height follows the mode view's new top margin, and its side
                    // margins come from the root insets.
                    val params = FrameLayout.LayoutParams(-1, layoutParams.topMargin, 51)
                    params.leftMargin = guardLeft
                    params.rightMargin = guardRight
                    windowDelegate.rootLayout.addView(windowDelegate.guardView, -1, params)
                } else {
                    // Also reached when top is 0 but a guard exists. Its height then drops to the
                    // top margin, for example from 63 to 0.
                    val existingGuard = windowDelegate.guardView
                    if (existingGuard != null) {
                        val guardParams = existingGuard.layoutParams as ViewGroup.MarginLayoutParams
                        val height = guardParams.height
                        val topMargin = layoutParams.topMargin
                        if (height != topMargin || guardParams.leftMargin != guardLeft || guardParams.rightMargin != guardRight) {
                            guardParams.height = topMargin
                            guardParams.leftMargin = guardLeft
                            guardParams.rightMargin = guardRight
                            // Params are reassigned only when the height or a side margin actually
                            // differs.
                            windowDelegate.guardView.layoutParams = guardParams
                        }
                    }
                }
                val guard = windowDelegate.guardView
                // The background is chosen only while the guard is not yet visible, from one
                // system UI visibility bit, between two color resources.
                if (guard != null && guard.visibility != View.VISIBLE) {
                    guard.setBackgroundColor(
                        if ((guard.windowSystemUiVisibility and 0x2000) != 0)
                            ColorResources.getColor(context, 2131099654)
                        else
                            ColorResources.getColor(context, 2131099653)
                    )
                }
                // When content does not overlay and a guard exists, the top inset is consumed
                // here, so insetTop differs from originalTop and the insets are rebuilt below with
                // a zero top.
                if (!windowDelegate.overlaysContent && guard != null) {
                    insetTop = 0
                }
                // Any existing guard counts as visible while the mode view is shown, even a guard
                // of height 0.
                guardVisible = guard != null
                paramsChanged = marginsChanged
            } else if (layoutParams.topMargin != 0) {
                layoutParams.topMargin = 0
                guardVisible = false
                paramsChanged = true
            } else {
                guardVisible = false
                paramsChanged = false
            }
            // Reassigning layoutParams asks for a new layout, so it is skipped when nothing
            // changed.
            if (paramsChanged) {
                windowDelegate.modeView.layoutParams = layoutParams
            }
        } else {
            guardVisible = false
        }
        val guardView = windowDelegate.guardView
        if (guardView != null) {
            // Runs on every call, so a missing or hidden mode view always hides the guard.
            guardView.visibility = if (guardVisible) View.VISIBLE else View.GONE
        }
        // Rebuilding costs a new insets object, so it happens only when the top actually changed.
        // The builder is chosen by API level, 30 and up, 29, then older.
        if (originalTop != insetTop) {
            // Only the top is replaced. For example, insets (0, 63, 0, 126) with a consumed top
            // become (0, 0, 0, 126).
            val left = insets.insetLeft()
            val right = insets.insetRight()
            val bottom = insets.insetBottom()
            val sdk = Build.VERSION.SDK_INT
            val builder: InsetsBuilder = if (sdk >= 30) {
                InsetsBuilderApi30(insets)
            } else if (sdk >= 29) {
                InsetsBuilderApi29(insets)
            } else {
                InsetsBuilderApi20(insets)
            }
            builder.setSystemWindowInsets(InsetValues.of(left, insetTop, right, bottom))
            result = builder.build()
        }
        // The view's own inset handling gets the final say. If it returns different platform
        // insets, those are converted back and returned instead.
        val platformInsets = result.toWindowInsets()
        // When toWindowInsets gives null, the rebuilt or original insets are returned without
        // being offered to the view.
        if (platformInsets != null) {
            val applied = InsetsDispatcher.applyToView(view, platformInsets)
            if (applied != platformInsets) {
                result = ViewInsets.fromWindowInsets(view, applied)
            }
        }
        return result
    }



    /**
     * Only error code positions 0 and 1 show a toast. Any other code shows nothing.
     */
    fun showResultToast(code: Int) {
        val i: Int
        // indexOf gives the code's position in ErrorCodes, so the toast depends on where a code
        // sits, not on its value.
        val t = ErrorCodes.indexOf(code)
        when (t) {
            0 -> i = 2132017659
            1 -> i = 2132017660
            else -> {
                // Zero means no message, and the check below skips it.
                i = 0
            }
        }
        if (i != 0)
            // Shows a long toast on the context held by the delegate's host.
            Toast.makeText((delegate as ToastHostHolder).context, i, Toast.LENGTH_LONG).show()
    }

    /**
     * Writes value, wrapped in a ReportFieldValue with 1, under the dialog field's key in the
     * ReportActivity's attribute values.
     */
    fun putTextValue(field: ErrorDialog, value: String) {
        val reportField = ReportField.STRING
        val reportFieldValue = ReportFieldValue(value, 1)
        (delegate as ReportActivity).x.attributes.values
            .put(field.key, reportFieldValue)
    }

    override fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        val callback = (delegate as Toolbar).r0
        // Always returns false, so selection is reported as not handled here.
        return false
    }

    /**
     * Listeners are told about the mode change only when no presenter is showing. The toolbar
     * callback, if set, is always called afterwards.
     */
    override fun onMenuModeChange(menu: MenuModel) {
        // The delegate must be the Toolbar whose presenter, listeners and callback are read below.
        val toolbar = delegate as Toolbar
        val presenter = toolbar.x.T
        if (presenter == null || !presenter.isShowing()) {
            for (listener in toolbar.j0.listeners) {
                (listener as c0_2).a.t(menu)
            }
        }
        val callback = toolbar.r0
        if (callback != null) {
            callback.onMenuModeChange(menu)
        }
    }

    /**
     * Open default that reports every action as not performed.
     */
    open fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    /**
     * A response that is not successful resolves the task with an HttpFailure wrapping the
     * response, so its body is never delivered as a result.
     */
    override fun onResponse(call: ApiCall, response: ApiResponse) {
        val continuation = delegate as ResumableTask
        // Success is read from raw.successful, and on success the body becomes the result as it
        // is.
        if (response.raw.successful) {
            continuation.complete(Result.success(response.body))
        } else {
            continuation.complete(Result.failure(HttpFailure(response)))
        }
    }

    /**
     * The request is marked delivered and tagged before the delivery task is queued, so the
     * request shows as delivered before its callback runs.
     */
    fun postResponse(request: RequestHolder, response: ResponseHolder, completionAction: CompletionAction) {
        request.markDelivered()
        request.addMarker("post-response")
        (delegate as RequestQueueHolder).execute(DispatchTask(request, response, completionAction, 3))
    }

    /**
     * Kind 2 allocates the class through the allocator, without calling a constructor. Other kinds
     * call the held no-arg constructor, and a failure inside it is rethrown with its own cause.
     */
    override fun construct(): Any? {
        when (this.kind) {
            2 -> {
                val type = this.delegate as Class<*>
                try {
                    // Any failure, including a type the allocator cannot handle, is wrapped with a
                    // message naming the type.
                    return TypeCreator.allocator.newInstance(type)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of " + type + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }
            else -> {
                val constructor = this.delegate as Constructor<*>
                try {
                    // Only a no-arg constructor fits, since newInstance is called with no
                    // arguments.
                    return constructor.newInstance()
                } catch (ex: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ConstructorNames.describe(constructor) + "' with no args",
                        ex
                    )
                } catch (e: InvocationTargetException) {
                    // The cause is unwrapped, so the stack trace points at what the constructor
                    // threw rather than at the reflection wrapper.
                    throw RuntimeException(
                        "Failed to invoke constructor '" + ConstructorNames.describe(constructor) + "' with no args",
                        e.cause
                    )
                } catch (ex: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        ex
                    )
                }
            }
        }
    }

    /**
     * Null values are stored as they are. Boxed primitives, strings and their object arrays are
     * stored directly, and primitive arrays are boxed, so an IntArray [1, 2] becomes Array<Int>
     * [1, 2]. Any other type throws, and entries already copied stay in the map.
     */
    fun putAll(values: HashMap<String, Any?>) {
        val map = values.entries

        // Entries are stored in the argument map's iteration order, so which entries are already
        // stored before a throw is not fixed.
        for ((key, _value) in map) {
            if (_value == null) {
                (delegate as HashMap<String, Any?>).put(key, _value)
            } else {
                val valueClass = _value.javaClass
                // The class must match exactly. Short and Char are not listed, so a Short value
                // throws, and so does an Array<Any>.
                if (valueClass == Boolean::class.javaObjectType
                    || valueClass == Byte::class.javaObjectType
                    || valueClass == Int::class.javaObjectType
                    || valueClass == Long::class.javaObjectType
                    || valueClass == Float::class.javaObjectType
                    || valueClass == Double::class.javaObjectType
                    || valueClass == String::class.java
                    || valueClass == Array<Boolean>::class.java
                    || valueClass == Array<Byte>::class.java
                    || valueClass == Array<Int>::class.java
                    || valueClass == Array<Long>::class.java
                    || valueClass == Array<Float>::class.java
                    || valueClass == Array<Double>::class.java
                    || valueClass == Array<String>::class.java
                ) (delegate as HashMap<String, Any?>).put(key, _value)
                else {
                    // Primitive arrays are stored as their boxed counterparts
                    when (_value) {
                        is BooleanArray -> (delegate as HashMap<String, Any?>).put(
                            key,
                            _value.toTypedArray()
                        )
                        is ByteArray -> (delegate as HashMap<String, Any?>).put(
                            key,
                            _value.toTypedArray()
                        )
                        is IntArray -> (delegate as HashMap<String, Any?>).put(
                            key,
                            _value.toTypedArray()
                        )
                        is LongArray -> (delegate as HashMap<String, Any?>).put(
                            key,
                            _value.toTypedArray()
                        )
                        is FloatArray -> (delegate as HashMap<String, Any?>).put(
                            key,
                            _value.toTypedArray()
                        )
                        is DoubleArray -> (delegate as HashMap<String, Any?>).put(
                            key,
                            _value.toTypedArray()
                        )
                        else -> throw IllegalArgumentException("Key $key has invalid type $valueClass")
                    }
                }
            }
        }
    }

    /**
     * On success the result must be a Location. On failure the exception must be non-null. The
     * return value is always null.
     */
    override fun then(task: ResultTask): Any? {
        val successful = task.isSuccessful()
        val completion = delegate as CompletionSource
        if (successful) {
            // A successful result that is not a Location throws ClassCastException before
            // completion is set.
            completion.setResult(task.getResult() as Location)
        } else {
            val e = task.getException()
            // A null exception throws here, which leaves completion unset.
            Objects.requireNonNull(e)
            completion.setException(e)
        }
        return null
    }

    /**
     * Only kind 25 has this form, "1" followed by one code per ConsentSource in declaration order.
     * A missing source writes UNSET's code, so there is always one code per source.
     */
    override fun toString(): String {
        // Any other kind gets the default object text from Any.
        if (this.kind != 25) return super.toString()
        // The leading "1" comes before any code, so with no sources the result is just "1".
        val stringbuilder = StringBuilder("1")
        val values = ConsentSource.values()
        var index = 0
        val count = values.size
        while (index < count) {
            val source = values[index]
            val status = (this.delegate as EnumMap<ConsentSource, ConsentStatus>).get(source)
            // For example, with three sources where only the second is set to MANIFEST, the result
            // is "1" followed by UNSET's, MANIFEST's and UNSET's codes.
            stringbuilder.append((status ?: ConsentStatus.UNSET).code)
            index++
        }
        return stringbuilder.toString()
    }


    /**
     * Replaces any earlier status for that source, so toString shows the last write.
     */
    fun putConsentStatus(source: ConsentSource, status: ConsentStatus) {
        (this.delegate as EnumMap<ConsentSource, ConsentStatus>).put(source, status)
    }

    /**
     * Both -20 and 0 map to API. Any unlisted code is stored as UNSET, not rejected.
     */
    fun putConsentStatusCode(source: ConsentSource, code: Int) {
        // For example, code 10 is not listed, so it becomes UNSET, and toString then prints
        // UNSET's code for that source.
        val status = when (code) {
            -30 -> ConsentStatus.TCF
            -20 -> ConsentStatus.API
            -10 -> ConsentStatus.MANIFEST
            0 -> ConsentStatus.API
            30 -> ConsentStatus.INITIALIZATION
            else -> ConsentStatus.UNSET
        }
        (this.delegate as EnumMap<ConsentSource, ConsentStatus>).put(source, status)
    }

    /**
     * True only when the app id is empty and the logger accepts level 3. With an app id, this is
     * always false.
     */
    fun shouldLogDebug(): Boolean {
        // The logger is initialized only on the empty-id path, just before its level check.
        val instance = delegate as AppSettings
        return if (TextUtils.isEmpty(instance.appId)) {
            val logger = instance.logger
            AppSettings.ensureInitialized(logger)
            logger.isLoggable(3)
        } else {
            false
        }
    }

    /**
     * Shared by all stores, and it stays null until some caller assigns it.
     */
    companion object {
        /**
         * Volatile, so an instance set on one thread is seen by others without locking.
         */
        @Volatile
        @JvmField
        var instance: PreferenceStore? = null
    }

}
