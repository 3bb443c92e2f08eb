/*
 * Runs one of twenty-five small jobs chosen by an integer code (0 to 24), so a single Runnable
 * class can be posted to executors, handlers and callbacks across the app. Any other code falls
 * through to a flag write. The two untyped fields are cast inside each branch to the types that
 * branch needs, so a caller must pair each code with matching argument types or run() fails with a
 * ClassCastException. Several branches complete a task source or future with a result or an error.
 * Others release a latch, a semaphore or a serial queue in finally, so waiting code moves on even
 * when the work throws.
 */
package app.background

import android.app.job.JobParameters
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.StrictMode
import android.util.Log
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.internal.ads.C3_2
import com.google.android.gms.internal.measurement.M_2
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.metrics.AppStartTrace
import java.util.ArrayList
import java.util.Random
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import app.activity.BackDispatcher
import app.activity.BaseActivity
import app.appcheck.AppCheckLog
import app.appcheck.AppCheckManager
import app.asynctask.TaskSource
import app.common.FlagStore
import app.components.LazySet
import app.components.OptionalProvider
import app.constraints.StateListener
import app.crashmeta.UserSession
import app.enums.EnumUtil
import app.fonts.FontCallback
import app.futures.BaseResult
import app.futures.CancelledState
import app.futures.SettableResult
import app.futuresbase.AbstractCallResult
import app.gauges.GaugeCollector
import app.gauges.GaugeReading
import app.holders.FutureHolder
import app.ids.IdFetcher
import app.inject.ValueProvider
import app.metrics.AppStateKind
import app.metrics.TraceBuilder
import app.metrics.TraceRecord
import app.pending.PendingFuture
import app.perf.PerfPrefs
import app.profile.AsyncHandlers
import app.profile.ContextTask
import app.reports.ReportSender
import app.serial.SerialExecutor
import app.threads.BoundedExecutor
import app.threads.CallableFuture
import app.threads.PriorityRunnable
import app.trackers.StateTracker
import app.transport.TransportHub
import app.transport.TransportTarget
import app.transportapi.Priority
import app.workbase.RetryResult
import app.workimpl.WorkListener
import app.workimpl.WorkProcessor
import app.workimpl.WorkRunner
import app.workimpl.WorkToken
import app.workmodel.WorkId
import app.workmodel.WorkLauncher
import app.workstop.WorkStopper
import app.workutils.ForegroundUpdater

/**
 * Runnable whose work is chosen by [taskType]; [runnerContext] and [paramMark] hold its inputs.
 */
class CallbackTask(
    @JvmField val taskType: Int,
    @JvmField val runnerContext: Any?,
    @JvmField val paramMark: Any?
) : Runnable {

    /**
     * Dispatches on taskType; each branch reads both fields only through its own casts.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                // Writes the list held in paramMark as entries of the session named by the
                // session's id.
                val e = runnerContext as UserSession
                (e.fileStore as MetadataFileStore).writeEntries(e.sessionId as String?, paramMark as List<*>)
            }
            1 -> {
                // On Android P and later the main-looper handler comes from AsyncHandlers.create,
                // otherwise a plain Handler is built; either way the task runs on the main thread.
                val handler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    AsyncHandlers.create(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // max(1000, 1) is 1000, so nextInt is 0 to 999 and the delay below falls between
                // 5000 and 5999 ms.
                val nextInt = Random().nextInt(kotlin.math.max(1000, 1))
                handler.postDelayed(ContextTask(paramMark as Context, 0), (nextInt + 5000).toLong())
            }
            2 -> {
                val latch = paramMark as CountDownLatch
                val latchTask = runnerContext as ReportSender
                try {
                    val wrapper = latchTask.transport
                    // The target is asked for its HIGHEST-priority form, and that result is what
                    // the shared hub's uploader receives.
                    val result = (wrapper.target as TransportTarget).withPriority(Priority.HIGHEST)
                    TransportHub.instance().uploader.upload(result, 1)
                } catch (ecx: Exception) {
                    // failures are ignored so the latch is always released
                }
                latch.countDown()
            }
            3 -> {
                val r = runnerContext as Runnable
                val c = paramMark as SerialExecutor
                try {
                    // The queued runnable runs first; scheduleNext sits in finally so the serial
                    // executor advances even when the runnable throws, otherwise later tasks would
                    // stay queued.
                    r.run()
                } finally {
                    c.scheduleNext()
                }
            }
            4 -> {
                val h = runnerContext as FontCallback
                // Hands the typeface, which may be null, to the font callback.
                h.onTypefaceReady(paramMark as Typeface?)
            }
            5 -> {
                val fill = paramMark as TaskSource
                val e = runnerContext as FirebaseMessaging

                // Either outcome completes the task source: the call's value as its result, or a
                // thrown Exception as its error, so waiters are not left pending on an Exception.
                try {
                    val value = e.a()
                    fill.setResult(value)
                } catch (ecx: Exception) {
                    fill.setError(ecx)
                }
            }
            6 -> {
                val source = paramMark as TaskSource
                val payment = runnerContext as IdFetcher

                try {
                    // Same pattern as code 5: the fetched id or the thrown Exception completes the
                    // source.
                    source.setResult(payment.fetch())
                } catch (ecx: Exception) {
                    source.setError(ecx)
                }
            }
            7 -> {
                val port = runnerContext as WorkProcessor
                val description = paramMark as WorkId
                // Iterates the listeners while holding port.lock, telling each that this work id
                // is done, with false as the second argument.
                synchronized(port.lock) {
                    for (listener in port.listeners as ArrayList<WorkListener>) {
                        listener.onWorkDone(description, false)
                    }
                }
            }
            8 -> {
                val form = runnerContext as WorkRunner
                val monitor: BaseResult = paramMark as SettableResult
                // Propagates cancellation: when the runner's result future is cancelled, the
                // settable result is cancelled too, with interruption allowed; otherwise it is
                // left as it is.
                if (form.resultFuture.state is CancelledState) {
                    monitor.cancel(true)
                }
            }
            9 -> {
                val actionListenable = runnerContext as WorkStopper
                val cases = paramMark as WorkToken
                (actionListenable.launcher as WorkLauncher).stopWork(cases, 3)
            }
            10 -> {
                val c = runnerContext as BaseActivity
                val s = paramMark as BackDispatcher
                // Registers the back dispatcher with the activity through BaseActivity's static
                // access$ helper for addObserverForBackInvoker.
                BaseActivity.`access$addObserverForBackInvoker`(c, s)
            }
            11 -> {
                val instance = runnerContext as PerfPrefs
                val w = paramMark as Context?
                if (instance.preferences == null && w != null) {
                    // Preferences are opened only once and only when a context was given; a null
                    // context leaves them null for a later attempt.
                    instance.preferences = w.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE)
                }
            }
            12 -> {
                val listener = runnerContext as StateTracker
                val mark = paramMark as List<StateListener>
                // Each listener receives the tracker's current state, read again for every
                // listener at call time.
                for (cox in mark) {
                    cox.onStateChanged(listener.currentState)
                }
            }
            13 -> {
                val service = runnerContext as JobInfoSchedulerService
                val params = paramMark as JobParameters
                // Passing false tells JobScheduler the job needs no reschedule.
                service.jobFinished(params, false)
            }
            14 -> {
                val appStart = runnerContext as AppStartTrace
                val result = paramMark as TraceBuilder
                // Builds the trace record and logs it with the FOREGROUND_BACKGROUND app state
                // kind.
                appStart.y.log(result.build() as TraceRecord, AppStateKind.FOREGROUND_BACKGROUND)
            }
            15 -> {
                // Same serial-executor pattern as code 3, but here the runnable sits in paramMark
                // and the executor in runnerContext.
                val command = paramMark as Runnable
                val handler = runnerContext as SerialExecutor
                try {
                    command.run()
                } finally {
                    handler.scheduleNext()
                }
            }
            16 -> {
                val form = runnerContext as ForegroundUpdater
                val monitor = paramMark as SettableResult
                // While the updater's future is not cancelled, the settable result follows the
                // worker's async foreground info; once that future is cancelled, the result is
                // cancelled instead.
                if (form.future.state !is CancelledState) {
                    val cursor = form.worker
                    monitor.setFrom(cursor.getForegroundInfoAsync())
                } else {
                    monitor.cancel(true)
                }
            }
            17 -> {
                val listener = runnerContext as GaugeCollector
                val info = paramMark as GaugeReading
                // Records the reading's value under its kind.
                listener.record(info.kind, info.value)
            }
            18 -> {
                val worker = runnerContext as ConstraintTrackingWorker
                val form = paramMark as PendingFuture
                // Inside one synchronized block, a boolean of the worker decides between
                // completing its future with a RetryResult and making that future follow the
                // pending future.
                synchronized(worker.F) {
                    if (worker.G) {
                        val future = worker.H
                        future.set(RetryResult())
                    } else {
                        worker.H.setFrom(form)
                    }
                }
            }
            19 -> {
                val listener = runnerContext as AppCheckManager
                val TAG = AppCheckLog.DEFAULT.tag
                val prefs = listener.storage.prefs
                // A token is restored only when both the token type and the token string are
                // stored; if either is missing, nothing is parsed and the cached token stays as it
                // was.
                val typeAtRest = (prefs.get() as SharedPreferences)
                    .getString("com.google.firebase.appcheck.TOKEN_TYPE", null)
                val tokenAtRest = (prefs.get() as SharedPreferences)
                    .getString("com.google.firebase.appcheck.APP_CHECK_TOKEN", null)
                var storedToken: C3_2? = null
                if (typeAtRest != null && tokenAtRest != null) {
                    try {
                        val typeIndex: Int
                        // The known type names map to 1 or 2; any other stored name throws an
                        // IllegalArgumentException, which the catch below handles.
                        if (typeAtRest == "DEFAULT_APP_CHECK_TOKEN") {
                            typeIndex = 1
                        } else {
                            if (typeAtRest != "UNKNOWN_APP_CHECK_TOKEN") {
                                throw IllegalArgumentException("No enum constant com.google.firebase.appcheck.internal.StorageHelper.TokenType."
                                    + typeAtRest)
                            }
                            typeIndex = 2
                        }
                        // EnumUtil.ordinalOf turns that index into the ordinal the branches below
                        // read; ordinals 0 and 1 each pick a parse of the token, and any other
                        // ordinal logs an error and leaves storedToken null.
                        val ordinal = EnumUtil.ordinalOf(typeIndex)
                        if (ordinal == 0) {
                            storedToken = C3_2.b(tokenAtRest)
                        } else if (ordinal == 1) {
                            storedToken = C3_2.a(tokenAtRest)
                        } else {
                            Log.e(TAG, "Reached unreachable section in #retrieveAppCheckToken()", null)
                        }
                    } catch (e2: IllegalArgumentException) {
                        // On an IllegalArgumentException the error is logged and both stored keys
                        // are removed, so the same entry is not read again on a later load.
                        Log.e(TAG, M_2.m("Failed to parse TokenType of stored token  with type [", typeAtRest,
                            "] with exception: ").append(e2.message).toString(), null)
                        (prefs.get() as SharedPreferences).edit()
                            .remove("com.google.firebase.appcheck.APP_CHECK_TOKEN")
                            .remove("com.google.firebase.appcheck.TOKEN_TYPE")
                            .apply()
                    }
                }
                // Only a parsed token replaces the cached one; after any path above that did not
                // throw, the task source is completed with null.
                if (storedToken != null) {
                    listener.cachedToken = storedToken
                }
                (paramMark as TaskSource).setResult(null)
            }
            20 -> {
                val notification = runnerContext as OptionalProvider
                val name = paramMark as ValueProvider
                // Rejects a second provide: the delegate must still be the NOT_PROVIDED sentinel,
                // and this check runs before the lock is taken.
                if (notification.delegate !== OptionalProvider.NOT_PROVIDED) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // Under the lock the pending handler is read and cleared and the delegate is set;
                // the handler is invoked with the provider after the lock is released.
                synchronized(notification) {
                    val pending = notification.handler
                    notification.handler = null
                    notification.delegate = name
                    pending
                }!!.handle(name)
            }
            21 -> {
                val name = runnerContext as LazySet
                val task = paramMark as ValueProvider
                synchronized(name) {
                    // While values is null, providers are queued in pending; once values exists,
                    // each provider's value is read immediately and added.
                    if (name.values == null) {
                        name.pending.add(task)
                    } else {
                        name.values!!.add(task.get())
                    }
                }
            }
            22 -> {
                val task = runnerContext as PriorityRunnable
                // The thread priority and, when given, the StrictMode policy are applied to the
                // current thread before the wrapped runnable runs; both stay in effect on that
                // thread afterwards.
                Process.setThreadPriority(task.priority)
                val policy = task.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (paramMark as Runnable).run()
            }
            23 -> {
                val call = runnerContext as Callable<*>
                val future: AbstractCallResult = (paramMark as FutureHolder).future as CallableFuture

                try {
                    // The callable's return value, or the Exception it throws, completes the
                    // callable future held by the holder.
                    future.set(call.call())
                } catch (ex: Exception) {
                    future.setError(ex)
                }
            }
            24 -> {
                val task = paramMark as Runnable
                val service = runnerContext as BoundedExecutor
                val semaphore = service.semaphore

                try {
                    task.run()
                } finally {
                    // The permit is released before scheduleNext, both in finally, so a throwing
                    // task still frees its slot and the bounded executor can start the next task.
                    semaphore.release()
                    service.scheduleNext()
                }
            }
            else -> {
                // Every taskType outside 0 to 24 lands here and sets the named flag to false.
                val factory = runnerContext as FlagStore
                val matcher = paramMark as String?

                factory.setFlag(matcher, false)
            }
        }
    }

    /**
     * Builds a code-12 task with the arguments swapped: the tracker becomes runnerContext and the
     * listener list becomes paramMark, matching the casts in branch 12.
     */
    constructor(runnerContextList: List<*>?, paramMark: StateTracker?) : this(12, paramMark, runnerContextList)
}
