/*
 * Runs one of five jobs picked by type. These are writing a session's user id, keys and entries to
 * files; revealing a promo card on the home screen; rescheduling work across a list of schedulers;
 * handing a transport event to its named backend; and, for any other type, notifying billing
 * listeners. The four untyped params are cast inside each branch, and each constructor places its
 * arguments into particular params, so a constructor must be paired with the type whose branch
 * reads them that way. The user-data write, the transport hand-off and the billing notification
 * catch their exceptions and log them or pass them to a callback.
 */
package app.background

import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.Log
import android.view.View
import androidx.work.impl.WorkDatabase
import com.sybero.phone.cleaner.ui.activity.home.HomeFragment
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.logging.Logger
import app.billing.BillingEvent
import app.billing.BillingHelper
import app.billing.BillingListener
import app.cct.EventBackend
import app.common.IoUtils
import app.crashmeta.UserSession
import app.deviceinfo.DeviceInfoCategory
import app.home.PromoAction
import app.home.PromoClickListener
import app.runnables.QueuedTask
import app.scheduling.EventScheduler
import app.store.EventStore
import app.transport.TransportEvent
import app.transport.TransportTarget
import app.transportapi.ScheduleCallback
import app.ui.binding.FragmentHomeBinding
import app.workbase.WorkConfig
import app.workimpl.WorkScheduler
import app.workimpl.WorkSchedulers
import app.workmodel.WorkId
import org.json.JSONObject

/**
 * Runnable whose work is chosen by [type]; the params hold the inputs of that work.
 */
class MixedTask : Runnable {
    /**
     * Selects the branch in run(): 0 to 3 name specific jobs, and any other value runs the billing
     * notification.
     */
    @JvmField
    val type: Int
    /**
     * The params are untyped inputs whose meaning changes per branch; the constructors below
     * decide which argument lands in which param.
     */
    @JvmField
    val param1: Any?
    @JvmField
    val param3: Any?
    @JvmField
    val param2: Any?
    @JvmField
    val param4: Any?

    override fun run() {
        when (type) {
            0 -> {
                val e = param1 as UserSession
                val userId = (e.userIdRef as AtomicMarkableReference<*>).reference as String?
                val sessionId = param2 as String?
                val fileStore = e.fileStore as MetadataFileStore
                // The user-data file is written only when a user id is set; a null id leaves any
                // earlier file untouched.
                if (userId != null) {
                    val uid = (e.userIdRef as AtomicMarkableReference<*>).reference as String?
                    val userDataFile: File = fileStore.fileProvider.sessionFile(sessionId, "user-data")
                    var fileWriter: BufferedWriter? = null
                    try {
                        // The id is stored under the userId key of a JSON object and written to
                        // the session's user-data file in the store's charset.
                        val serializedForm: JSONObject = UserDataJson()
                        serializedForm.put("userId", uid)
                        val serializedString = serializedForm.toString()
                        fileWriter = BufferedWriter(OutputStreamWriter(FileOutputStream(userDataFile), MetadataFileStore.CHARSET))
                        fileWriter.write(serializedString)
                        fileWriter.flush()
                    } catch (ex: Exception) {
                        Log.w("FirebaseCrashlytics", "Error serializing user metadata.", ex)
                    } finally {
                        // Closing happens in finally, so the writer is released even when
                        // serialization or writing throws.
                        IoUtils.closeQuietly(fileWriter, "Failed to close user metadata file.")
                    }
                }
                val attributes = param3 as Map<String, String>
                // Custom attributes and the entry list are each written only when non-empty, so
                // empty inputs cause no write.
                if (attributes.isNotEmpty()) {
                    fileStore.writeKeys(sessionId, attributes, false)
                }
                val keys = param4 as List<*>
                if (keys.isNotEmpty()) {
                    fileStore.writeEntries(sessionId, keys)
                }
            }
            1 -> {
                val fragment = param1 as HomeFragment
                val message = param2 as String?
                val resource = param3 as String?
                val activity = param4 as PromoAction
                val animation = AutoTransition()
                // Starting a delayed auto transition before the card changes lets the reveal and
                // the text updates animate.
                TransitionManager.beginDelayedTransition((fragment.binding as FragmentHomeBinding).rootLayout, animation)
                (fragment.binding as FragmentHomeBinding).promoCard.visibility = View.VISIBLE
                (fragment.binding as FragmentHomeBinding).promoTitle.text = message
                (fragment.binding as FragmentHomeBinding).promoMessage.text = resource
                (fragment.binding as FragmentHomeBinding).promoCard.setOnClickListener(PromoClickListener(activity, 1))
                // After the card is shown, the fragment's view model posts BATTERY_GURU to its
                // feature events.
                fragment.viewModel.featureEvents.post(DeviceInfoCategory.BATTERY_GURU)
            }
            2 -> {
                val tasks = param4 as List<WorkScheduler>
                // Each scheduler first cancels the work by its spec id; then the whole list is
                // handed to WorkSchedulers.schedule with the config and the database.
                for (task in tasks) {
                    task.cancel((param1 as WorkId).workSpecId)
                }
                WorkSchedulers.schedule(param2 as WorkConfig, param3 as WorkDatabase, tasks)
            }
            3 -> {
                val destination = param2 as TransportTarget
                val name = destination.backendName
                val deliveryRequest = param3 as ScheduleCallback
                val event = param4 as TransportEvent
                val callback = param1 as EventScheduler
                val logger2: Logger = EventScheduler.LOGGER
                try {
                    // Looks up the backend by the target's backend name; on a match the event is
                    // decorated and queued through the store's critical section.
                    val instance2 = callback.backends.find(name)
                    if (instance2 != null) {
                        val eventDescription = (instance2 as EventBackend).decorate(event)
                        val transportExec = callback.guard
                        (transportExec as EventStore).runCritical(QueuedTask(callback, destination, eventDescription, 3))
                        // Success is reported with a null error, and the return skips the
                        // not-registered path below.
                        deliveryRequest.onSchedule(null)
                        return
                    }
                    // Reached only when no backend matches; the callback receives an
                    // IllegalArgumentException naming the backend.
                    val errMessage = "Transport backend '$name' is not registered"
                    logger2.warning(errMessage)
                    deliveryRequest.onSchedule(IllegalArgumentException(errMessage))
                } catch (itx: Exception) {
                    // Any exception from the lookup, the decoration or the queueing is logged and
                    // passed to the callback instead of escaping run().
                    logger2.warning("Error scheduling event " + itx.message)
                    deliveryRequest.onSchedule(itx)
                }
            }
            else -> {
                val helper = param1 as BillingHelper
                val event = param3 as BillingEvent?
                val descr = param2 as String?
                val status = param4 as Int?
                try {
                    // The debug line is written only when the helper's debugLogging is on.
                    if (helper.debugLogging) {
                        Log.d("BillingHelper", "Listener invoked for event " + event + "; message: " + "\"" + descr + "\"; responseCode: " + status)
                    }
                    // Listeners are called in list order; if one throws, the catch prints the
                    // stack trace and the remaining listeners are skipped.
                    for (paymentListener in helper.listeners as ArrayList<BillingListener>) {
                        paymentListener.onBillingEvent(event, descr, status)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Billing constructor: it sets type 4, which run() handles in its final branch, and puts the
     * message in param2 and the event in param3.
     */
    constructor(helper: BillingHelper?, event: BillingEvent?, message: String?, responseCode: Int?) {
        this.type = 4
        this.param1 = helper
        this.param3 = event
        this.param2 = message
        this.param4 = responseCode
    }

    /**
     * General constructor: the arguments fill param1 to param4 in order under the given type.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, type: Int) {
        this.type = type
        this.param1 = first
        this.param2 = second
        this.param3 = third
        this.param4 = fourth
    }

    /**
     * Sets type 2 and places the arguments where branch 2 reads them: the scheduler list in
     * param4, the work id in param1, the config in param2 and the database in param3.
     */
    constructor(schedulers: List<*>?, id: WorkId?, configuration: WorkConfig?, database: WorkDatabase?) {
        this.type = 2
        this.param4 = schedulers
        this.param1 = id
        this.param2 = configuration
        this.param3 = database
    }
}
