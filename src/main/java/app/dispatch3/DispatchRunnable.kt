/*
 * Wraps one deferred action, chosen by kind, as a Runnable that can be posted to a handler or
 * passed to an executor. run casts target to the type that kind requires, so a mismatched kind and
 * target throw ClassCastException; any kind outside 0 to 25 falls to the final branch. The
 * branches share no state with each other. Kind 20 builds a second instance of kind 21 so that the
 * tracking job it starts is cancelled when the worker's result future completes, and kind 18 runs
 * the font loading in loadFontMetadata.
 */
package app.dispatch3

import animation.ValueUpdateListener
import app.firebase.ActivityResultCallback
import component.ActivityHelper
import component.RunnableHolder
import constraints.TaskHolder
import coroutines.CoroutineBuilders
import coroutines.Dispatchers
import coroutines.Job
import coroutines.TaskDispatcher
import app.ui.binding.AnimatedBinding
import app.ui.binding.AppDetailBinding
import app.ui.binding.FragmentHomeBinding
import app.ui.binding.ResultBinding
import emojiloader.FontRequestState
import endicon.AlphaTarget
import endicon.SwitchView
import executors.SimpleExecutor
import futures.Cancellation
import holder.ViewHolderSource
import keyvalue.DelegatedRunnable
import keyvalue.KeysMap
import keyvalue.MetadataStore
import keyvalue.PendingKeysWriter
import work.tag.EmojiMetadataResult
import work.tag.MetadataParser
import recreate.ActivityCallbacks
import recreate.ActivityRecreateHelper
import registry.ViewHolderRegistry
import render.MaterialDrawable
import render.ScheduleTask
import resultanim.ResultHandler
import services.MessagingService
import services.TaskExecutorProvider
import settling.StateSettlingTracker
import storage.MetadataTarget
import streams.StreamCloser
import text.TextUtil
import tracing.TraceFlags
import tracking.ConstraintWatch
import typeface.TypefaceLoader
import v4.CaptureSession
import work.FailureResult
import work.Logger
import work.RetryResult
import app.worker.ConstraintTrackingTag
import workruntime.WorkRuntime
import androidx.lifecycle.I_2
import androidx.lifecycle.Q_2
import androidx.lifecycle.l_2
import androidx.work.CoroutineWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.sybero.phone.cleaner.ui.activity.appdetail.AppDetailNewActivity
import com.sybero.phone.cleaner.ui.activity.home.HomeFragment
import com.sybero.phone.cleaner.ui.activity.result.NewResultActivity
import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity
import com.google.android.gms.internal.play_billing.F_2
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.e_2
import com.google.firebase.storage.q_2
import java.io.ByteArrayInputStream
import java.lang.reflect.Method
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayDeque
import java.util.Collections
import java.util.Locale
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.Trace
import android.util.Log
import android.view.View
import kotlin.Pair

/**
 * Runs one of several deferred tasks, chosen by [kind], on [target].
 */
class DispatchRunnable(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as CarouselLayoutManager).v0()
            1 -> {
                // pendingTask is cleared before the snapshot, so a change made during this write
                // can schedule another write.
                val writer = target as PendingKeysWriter
                (writer.pendingTask as AtomicReference<Any?>).set(null)
                val map = synchronized(writer) {
                    // The mark says the keys have changed since the last write; if it is not set,
                    // map stays null and nothing is written.
                    if ((writer.keysReference as AtomicMarkableReference<*>).isMarked) {
                        val keysMap = (writer.keysReference as AtomicMarkableReference<*>).reference as KeysMap
                        val keys = synchronized(keysMap) {
                            // Copies the keys while holding the map's own lock, so the write below
                            // works on a fixed snapshot and not on the live map.
                            Collections.unmodifiableMap(HashMap(keysMap.keys))
                        }
                        val keysReference = writer.keysReference as AtomicMarkableReference<KeysMap>
                        // Keeps the same KeysMap but clears its mark, so the next run writes only
                        // if something marks it again.
                        keysReference.set(keysReference.reference, false)
                        keys
                    } else {
                        null
                    }
                }
                // The store write happens outside both locks, so writers are not blocked by
                // storage I/O.
                if (map != null) {
                    val metadataTarget = writer.metadataTarget as MetadataTarget
                    (metadataTarget.store as MetadataStore).writeKeys(metadataTarget.id as String, map, writer.isInternal)
                }
            }
            2 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val sdkInt = Build.VERSION.SDK_INT
                    // API 28 and up recreate directly; older versions first try a relaunch through
                    // the activity thread via reflection.
                    if (sdkInt >= 28) {
                        ActivityRecreateHelper.activityThreadClass
                        activity.recreate()
                    } else {
                        ActivityRecreateHelper.activityThreadClass
                        val isApi26Or27 = sdkInt == 26 || sdkInt == 27
                        val relaunchMethod: Method? = ActivityRecreateHelper.relaunchMethod
                        // API 26 and 27 need the relaunch method, and every version below 28 also
                        // needs at least one of the two stop methods; otherwise control drops to
                        // the plain recreate below.
                        if ((!isApi26Or27 || relaunchMethod != null) &&
                            (ActivityRecreateHelper.primaryStopMethod != null || ActivityRecreateHelper.fallbackStopMethod != null)
                        ) {
                            try {
                                val token = ActivityRecreateHelper.tokenField.get(activity)
                                if (token != null) {
                                    val activityThread = ActivityRecreateHelper.mainThreadField.get(activity)
                                    if (activityThread != null) {
                                        val application: Application = activity.application
                                        // The callbacks are registered before the relaunch, and
                                        // both TaskRunnables are posted to the main handler, so
                                        // they run only after this method returns.
                                        val callbacks = ActivityCallbacks(activity)
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val handler: Handler = ActivityRecreateHelper.mainHandler
                                        handler.post(TaskRunnable(11, callbacks, token))
                                        try {
                                            if (isApi26Or27) {
                                                // On API 26 and 27 the activity is relaunched by
                                                // invoking the reflected method with the token and
                                                // fixed null, zero and false arguments.
                                                relaunchMethod!!.invoke(
                                                    activityThread, token, null, null, 0, false, null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            // Posted in finally, so the follow-up task with the
                                            // application and callbacks is queued even if the
                                            // relaunch throws.
                                            handler.post(TaskRunnable(12, application, callbacks))
                                        }
                                        // Returning here skips the fallback recreate; any
                                        // exception thrown above is swallowed and leads to that
                                        // fallback.
                                        return
                                    }
                                }
                            } catch (th: Throwable) {
                            }
                        }
                        // Relaunching through the activity thread failed or is unavailable
                        activity.recreate()
                    }
                }
            }
            3 -> {
                val fragment = target as HomeFragment
                // Animates only while the fragment is attached and its root view is in a window;
                // scaleXBy and scaleYBy shrink relative to the current scale by 0.1 over one
                // second.
                if (!fragment.isDetached && (fragment.binding!! as FragmentHomeBinding).rootLayout.isAttachedToWindow) {
                    try {
                        (fragment.binding!! as FragmentHomeBinding).rootLayout.animate()
                            .scaleXBy(-0.1f)
                            .scaleYBy(-0.1f)
                            .setDuration(1000L)
                            .start()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            4 -> {
                val holder = target as StateSettlingTracker
                // The posted flag is cleared first, so this tracker can be posted again from the
                // branches below.
                holder.isPosted = false
                val behavior = holder.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.i
                // While the drag helper is still settling the tracker keeps settling toward
                // currentState; otherwise, only when behavior.h is 2, currentState goes to
                // behavior.w.
                if (dragHelper != null && dragHelper.isSettling()) {
                    holder.continueSettling(holder.currentState)
                } else if (behavior.h == 2) {
                    behavior.w(holder.currentState)
                }
            }
            5 -> (target as AnimatedBinding).animationView.playAnimation()
            6 -> (target as SwitchView).setIconVisible(true)
            7 -> {
                val switch = target as AlphaTarget
                // The popup state is read once, so the callback and the stored flag get the same
                // value.
                val popupShowing = switch.autoCompleteView.isPopupShowing
                switch.onPopupStateChanged(popupShowing)
                switch.isDropdownShowing = popupShowing
            }
            8 -> (target as TextInputLayout).D.requestLayout()
            9 -> {
                val worker = target as CoroutineWorker
                // E is cancelled only when F already holds a Cancellation, so a normal run leaves
                // it alone.
                if (worker.F.value is Cancellation) {
                    worker.E.cancel(null)
                }
            }
            10 -> {
                val session = target as CaptureSession
                // Locking the queue keeps it from changing mid-iteration; every item is followed
                // by the separator, so items a and b with separator "," are saved as "a,b,".
                synchronized(session.queue as ArrayDeque<*>) {
                    val editor = (session.preferences as SharedPreferences).edit()
                    val key = session.key as String
                    val builder = StringBuilder()
                    for (item in session.queue as ArrayDeque<*>) {
                        builder.append(item as String)
                        builder.append(session.separator as String)
                    }
                    // commit writes synchronously, while the queue lock is still held.
                    editor.putString(key, builder.toString()).commit()
                }
            }
            11 -> {
                val service = target as MessagingService
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + service.intent.action + " finishing."
                )
                // Completes with null after the warning, so the wait on this intent ends.
                service.completion.complete(null)
            }
            12 -> {
                val owner = target as I_2
                val registry = owner.F
                // ON_PAUSE is dispatched when y is 0 and sets C; ON_STOP follows only when x is
                // also 0 and C is set, and then D is set.
                if (owner.y == 0) {
                    owner.C = true
                    registry.e(l_2.ON_PAUSE)
                }
                if (owner.x == 0 && owner.C) {
                    registry.e(l_2.ON_STOP)
                    owner.D = true
                }
            }
            13 -> (target as e_2).m()
            14 -> {
                val task = target as q_2
                try {
                    // u runs in finally, so it happens even if D throws.
                    task.D()
                } finally {
                    task.u()
                }
            }
            15 -> {
                val callbacks = target as RunnableHolder
                val pending = callbacks.getSwapPermission
                // The pending runnable is cleared only after it returns, so if it throws it stays
                // stored.
                if (pending != null) {
                    pending.run()
                    callbacks.getSwapPermission = null
                }
            }
            16 -> ActivityHelper.runPending(target as ActivityHelper)
            17 -> {
                val source = target as ViewHolderSource
                // The registry hands the same callback, built with kind 19 over the source, to its
                // handlers.
                val callback = ActivityResultCallback(source, 19)
                (source.handlerFactory as ViewHolderRegistry).notifyHandlers(callback)
            }
            18 -> loadFontMetadata()
            19 -> {
                val activity = target as NewResultActivity
                // Works only on a live activity; the result views are shown, the progress views
                // hidden, and the left and right titles moved one screen width off to their sides.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val screenWidth = activity.resources.displayMetrics.widthPixels
                    (activity.binding!! as ResultBinding).resultLayout.visibility = View.VISIBLE
                    (activity.binding!! as ResultBinding).cleaningLayout.visibility = View.INVISIBLE
                    (activity.binding!! as ResultBinding).progressLayout.visibility = View.INVISIBLE
                    (activity.binding!! as ResultBinding).successIcon.visibility = View.VISIBLE
                    (activity.binding!! as ResultBinding).sizeText.alpha = 0.0f
                    (activity.binding!! as ResultBinding).leftTitle.setTranslationX(-screenWidth.toFloat())
                    (activity.binding!! as ResultBinding).rightTitle.setTranslationX(screenWidth.toFloat())
                    (activity.binding!! as ResultBinding).leftSubtitle.setTranslationX(-screenWidth.toFloat())
                    (activity.binding!! as ResultBinding).rightSubtitle.setTranslationX(screenWidth.toFloat())
                    // The coroutine is launched on the background dispatcher while the size
                    // animation is set up below.
                    CoroutineBuilders.launch(Q_2.f(activity), Dispatchers.background, ResultHandler(activity, null), 2)

                    val size = activity.getViewModel().sizeToClean
                    // Locale.US keeps the decimal point a dot, so the formatted text can be parsed
                    // back with toFloat in any device locale.
                    val decimalFormat = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
                    val valueInByte = size.toFloat()
                    val valueInKB = valueInByte / 1000f
                    val valueInMB = valueInByte / 1000000f
                    val valueInGB = valueInByte / 1000000000f
                    var finalValue = 0f
                    var finalUnit = ""
                    // Each larger unit overrides the one before: 2,500,000 bytes give KB 2500,
                    // then MB 2.5, and GB 0.0025 fails, so the result is (2.5, "MB"); 1000 bytes
                    // or fewer leave (0, "").
                    if (valueInKB > 1f) {
                        finalValue = decimalFormat.format(valueInKB).toFloat()
                        finalUnit = "KB"
                    }
                    if (valueInMB > 1f) {
                        finalValue = decimalFormat.format(valueInMB).toFloat()
                        finalUnit = "MB"
                    }
                    if (valueInGB > 1f) {
                        finalValue = decimalFormat.format(valueInGB).toFloat()
                        finalUnit = "GB"
                    }
                    val result = Pair(finalValue, finalUnit)
                    // Counts from 0 up to the rounded value over 2000 ms after a 700 ms delay, and
                    // the listener gets the unit pair.
                    activity.sizeAnimator = ValueAnimator.ofFloat(0f, finalValue)
                    activity.sizeAnimator?.duration = 2000L
                    activity.sizeAnimator?.startDelay = 700L
                    activity.sizeAnimator?.addUpdateListener(ValueUpdateListener(1, activity, result))
                    activity.sizeAnimator?.start()
                }
            }
            20 -> {
                val worker = target as ConstraintTrackingWorker
                // Does nothing once the result future already holds a Cancellation.
                if (worker.H.value !is Cancellation) {
                    val className = worker.inputData.b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                    val logger = Logger.get()
                    // A null or empty class name fails the work at once.
                    if (className == null || className.length == 0) {
                        logger.error(ConstraintTrackingTag.tag, "No worker to delegate to.")
                        worker.H.set(FailureResult())
                        return
                    }
                    // The factory builds the delegate from the class name and E; if it returns
                    // null the work fails.
                    worker.I = worker.workerFactory.a(worker.applicationContext, className, worker.E)
                    if (worker.I == null) {
                        logger.debug(ConstraintTrackingTag.tag, "No worker to delegate to.")
                        worker.H.set(FailureResult())
                    } else {
                        val workRuntime = WorkRuntime.getInstance(worker.applicationContext)
                        val workSpec = workRuntime.database.workSpecDao().getWorkSpec(worker.id.toString())
                        if (workSpec == null) {
                            ConstraintTrackingTag.tag
                            worker.H.set(FailureResult())
                            return
                        }
                        // A constraints tracker is built from the runtime's trackers and watched
                        // on the task dispatcher.
                        val workConstraintsTracker = TaskHolder(workRuntime.trackers)
                        val dispatcher = (workRuntime.taskExecutor as TaskExecutorProvider).dispatcher as TaskDispatcher
                        val constraintTrackingJob = ConstraintWatch.listen(workConstraintsTracker, workSpec, dispatcher, worker)
                        // A kind 21 runnable cancels the tracking job once the result future H
                        // completes, whatever its outcome.
                        worker.H.addListener(DispatchRunnable(constraintTrackingJob, 21), SimpleExecutor(3))
                        // If constraints are unmet the delegate is never started and a retry is
                        // requested.
                        if (!workConstraintsTracker.areConstraintsMet(workSpec)) {
                            logger.debug(ConstraintTrackingTag.tag, "Constraints not met for delegate $className. Requesting retry.")
                            worker.H.set(RetryResult())
                        } else {
                            logger.debug(ConstraintTrackingTag.tag, "Constraints met for delegate $className")
                            try {
                                val future = worker.I!!.startWork()
                                // The delegate's future is relayed back through a
                                // DelegatedRunnable on the background executor.
                                future.addListener(DelegatedRunnable(18, worker, future), worker.backgroundExecutor)
                            } catch (th: Throwable) {
                                val tag = ConstraintTrackingTag.tag
                                val message = TextUtil.concat("Delegated worker ", className, " threw exception in startWork.")
                                // The exception is logged only when loggingLevel is 3 or lower.
                                if (logger.loggingLevel <= 3) {
                                    Log.d(tag, message, th)
                                }
                                // Checked under the F lock: G set gives a retry, otherwise the
                                // work fails.
                                synchronized(worker.F) {
                                    if (worker.G) {
                                        logger.debug(tag, "Constraints were unmet, Retrying.")
                                        worker.H.set(RetryResult())
                                    } else {
                                        worker.H.set(FailureResult())
                                    }
                                }
                            }
                        }
                    }
                }
            }
            21 -> (target as Job).cancel(null)
            22 -> StreamCloser.close(target as ByteArrayInputStream)
            23 -> {
                val camera = target as MaterialDrawable
                val mutex = camera.semaphore
                val delegate = camera.stateDelegate
                if (delegate != null) {
                    try {
                        mutex.acquire()
                        // The delegate receives a snapshot of the state while the semaphore is
                        // held, so updates are delivered one at a time.
                        delegate.onUpdate(camera.state.snapshot())
                    } catch (ex: InterruptedException) {
                    } finally {
                        mutex.release()
                    }
                }
            }
            24 -> (target as ScheduleTask).execute()
            25 -> (target as SpeedTestActivity).continueTest()
            else -> {
                // Kinds outside 0 to 25 all land here; it runs only on a live activity.
                val activity = target as AppDetailNewActivity
                if (!activity.isFinishing && !activity.isDestroyed) {
                    // Position 0 enlarges that tab's view by 0.5 over 300 ms; any other position
                    // selects its tab instead.
                    if (activity.selectedAppPosition == 0) {
                        val holder = (activity.binding!! as AppDetailBinding).tabLayout.getTabAt(activity.selectedAppPosition)
                        holder?.view?.animate()?.scaleXBy(0.5f)?.scaleYBy(0.5f)?.setDuration(300L)?.start()
                    } else {
                        val adapter = (activity.binding!! as AppDetailBinding).tabLayout
                        adapter.selectTab((activity.binding!! as AppDetailBinding).tabLayout.getTabAt(activity.selectedAppPosition), true)
                    }
                }
            }
        }
    }

    /**
     * Loads the font, builds the typeface and its parsed metadata, then reports the outcome to
     * holder.callback; a null callback under the lock means nobody is waiting, so nothing is
     * fetched.
     */
    private fun loadFontMetadata() {
        val holder = target as FontRequestState
        synchronized(holder.lock) {
            if (holder.callback == null) {
                return
            }
        }
        try {
            // Fetch font
            val result = holder.fetchFonts()
            val resultCode = result.resultCode
            if (resultCode == 2) {
                synchronized(holder.lock) {}
            }
            // Any non-zero result code throws, and the catch below reports it as a failure.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            // Build typeface and metadata
            val metadataResult = try {
                TraceFlags.level
                // Trace sections nest, and each finally closes the inner section before the outer
                // one.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val typeface = TypefaceLoader.impl.createFromFontInfo(holder.context, arrayOf(result), 0)
                val byteBuffer = F_2.k(holder.context, result.uri)
                // A missing buffer or typeface throws, which is reported through the failure path.
                if (byteBuffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    EmojiMetadataResult(typeface, MetadataParser.parse(byteBuffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The callback is read again under the lock, since it may have been cleared while
            // loading ran; success goes to m.
            synchronized(holder.lock) {
                val callback = holder.callback
                if (callback != null) {
                    callback.m(metadataResult)
                }
            }
            // cleanUp runs on both the success and failure paths.
            holder.cleanUp()
        } catch (th: Throwable) {
            synchronized(holder.lock) {
                val callback = holder.callback
                if (callback != null) {
                    // Any Throwable from fetching, building or parsing goes to l.
                    callback.l(th)
                }
            }
            holder.cleanUp()
        }
    }
}
