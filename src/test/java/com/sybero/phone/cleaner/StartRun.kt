/*
 * Base class for the start walks. Each test instance gets its own BackendServer, a system property
 * pointing the app at it, a seeded external storage and a per-class screenshot folder. Screens are
 * reached by open, which builds and sets up an activity from an intent and records its controller,
 * and by follow, which runs a user action and then opens whatever the source activity started.
 * idle and waitUntil advance the main looper in fixed steps while also sleeping in real time.
 * device must run before any activity is built, and stop closes the server and Koin afterwards.
 */
package com.sybero.phone.cleaner

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.app.Dialog
import android.content.Intent
import org.junit.Assert.assertEquals
import com.vojtkovszky.billinghelper.BillingHelper
import billing.BillingManager
import android.widget.TextView
import android.widget.FrameLayout
import android.view.ViewGroup
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.artwork.QuickScanAdapter
import app.quickscan.ScanCategory
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanRelationModel
import com.alnoto.data.source.remote.settings.Setting
import com.sybero.phone.cleaner.server.BackendServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * What every walk of the start shares (README: `mvn -B test -Dtest='AppStart*'`). Android starts the
 * app: the manifest's Application, then the launcher intent. The app is installed as the Play Store
 * installs it and talks to the backend stand-in on this machine. [firstRunIntoHome] follows the first
 * start into home as a user would; each screen passed is written as a PNG to target/screens/<walk>/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
abstract class StartRun {
    protected val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Open so a walk can supply a server built with its own data. It is built with the instance,
     * before device runs.
     */
    protected open val server = BackendServer()
    protected val media = mediaStore()
    /**
     * One folder per walk class; files are numbered by count in the order they are taken.
     */
    private val shots = File("target/screens/${javaClass.simpleName}").apply { mkdirs() }
    private var count = 0
    /**
     * Every activity opened through open is kept with its controller, so later steps can drive its
     * lifecycle. Entries are never removed.
     */
    protected val controllers = HashMap<Activity, ActivityController<Activity>>()

    @Before
    fun device() {
        // Set before any activity starts, so the app reaches this run's server.
        System.setProperty(Setting.BACKEND_URL_PROPERTY, server.baseUrl)
        app.primaryStorageAndDeviceId()
        // Records the store's installer package as both installer and initiating package for this
        // app.
        shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, "com.android.vending", "com.android.vending")
        // Junk the run leaves on the device for the first scan to find.
        val root = Environment.getExternalStorageDirectory()
        // Seeds junk in several folders; the deleted.txt in the trash folder is what the first
        // quick scan cleans.
        File(root, "Download/old-installer.apk").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(40_000))
        File(root, "Android/data/com.example/cache/tmp.log").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(3_000))
        File(root, "Android/.Trash/deleted.txt").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(2_000))
        // The photo is written and also indexed in media with its MIME type.
        media.index(File(root, "DCIM/Camera/photo.jpg").apply { parentFile!!.mkdirs() }.apply { writeBytes(ByteArray(60_000)) }, "image/jpeg")
    }

    @After
    fun stop() {
        // The server is closed first, the property cleared, then Koin stopped, so the next test
        // starts Koin afresh.
        server.close()
        System.clearProperty(Setting.BACKEND_URL_PROPERTY)
        stopKoin()
    }

    /** Launcher, splash, the first-run screens, the first quick scan and its result, then home. */
    protected fun firstRunIntoHome(): Activity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = open(launcher, "splash")
        // The splash animation runs out and routes the first start.
        val gettingStarted = follow(splash, "getting-started") { idle(8) }
        val onBoarding = follow(gettingStarted, "onboarding") { tap(gettingStarted, R.id.btnGetStarted) }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Next is tapped up to four times but stops once onboarding finishes, so no tap reaches a
        // finished screen.
        val permission = follow(onBoarding, "permission") { repeat(4) { if (!onBoarding.isFinishing) tap(onBoarding, R.id.btnNext) } }
        // Access is granted before the permission screen resumes, so the resume finds it.
        grantAccess()
        // Back from the system's settings: the screen resumes with access granted.
        controllers.getValue(permission).pause().resume()
        val quickScan = follow(permission, "quick-scan") { tap(permission, R.id.btnQuickClean) }
        val list = quickScan.findViewById<RecyclerView>(R.id.rvQuickScan)
        waitUntil { list.adapter != null }
        idle(1)
        shot(quickScan, "quick-scan-done")
        // Open the Trash category and tick what it holds, as a user would.
        val adapter = list.adapter as QuickScanAdapter
        // The Trash category's parent entry; first throws if the scan found none.
        val trash = adapter.items.filterIsInstance<QuickScanRelationModel.QuickScanParentWithChild>().first { it.parent.parentCategory == ScanCategory.Trash }
        (list.findViewHolderForAdapterPosition(adapter.items.indexOf(trash)) as QuickScanAdapter.ParentViewHolder).binding.imageView!!.performClick()
        idle(1)
        for (child in trash.children) {
            (list.findViewHolderForAdapterPosition(adapter.items.indexOf(child)) as QuickScanAdapter.ChildViewHolder).binding.leftView!!.performClick()
            idle(1)
        }
        shot(quickScan, "quick-scan-selected")
        val result = follow(quickScan, "cleaning") { tap(quickScan, R.id.btnFinishCleaning) }
        waitUntil { result.findViewById<View>(R.id.resultLayout).visibility == View.VISIBLE }
        shot(result, "cleaned")
        // The clean must have removed the trash file seeded in device.
        assertFalse(File(Environment.getExternalStorageDirectory(), "Android/.Trash/deleted.txt").exists())
        // Back from the result: the first run ends in home.
        val home = follow(result, "home") { (result as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed() }
        idle(3)
        shot(home, "home-loaded")
        return home
    }

    /**
     * Polls done, and between polls advances the main looper 200 ms and sleeps 100 ms of real time
     * for background threads. With the default 60 s that is at most about 600 polls, or up to 120
     * s of looper time. It fails with "timed out" if done never holds.
     */
    protected fun waitUntil(seconds: Int = 60, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(100)
        }
        error("timed out")
    }

    protected fun grantAccess() {
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        // All-files access is set for the app's uid, usage stats for the process uid.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
    }

    protected fun open(intent: Intent, name: String): Activity {
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        val activity = controller.get()
        controllers[activity] = controller
        idle(1)
        shot(activity, name)
        return activity
    }

    /** Does what the user does on [from], then opens the screen it started. */
    protected fun follow(from: Activity, name: String, action: () -> Unit): Activity {
        action()
        // nextStartedActivity removes the intent it returns, so each started screen is followed at
        // most once.
        val next = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        return open(next, name)
    }

    protected fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle(1)
    }

    protected fun idle(seconds: Number) {
        // Steps of 100 ms looper time and 20 ms sleep, ten per second. The count is truncated:
        // idle(0.3) takes 3 steps, idle(0.25) takes 2.
        repeat((seconds.toDouble() * 10).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    protected fun shot(activity: Activity, name: String) = shot(activity.window.decorView, name, activity.javaClass.simpleName)

    protected fun shot(dialog: Dialog, name: String) = shot(dialog.window!!.decorView, name, dialog.javaClass.simpleName)

    protected fun shot(view: View, name: String, what: String = view.javaClass.simpleName) {
        // Width and height are raised to at least 1 because createBitmap rejects zero sizes, for
        // example when a view is not laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The counter is shared by all shots of the instance, so the third shot named home is
        // saved as 03-home.png.
        File(shots, "%02d-%s.png".format(++count, name)).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen $what -> $name")
    }

    /** The billing helper behind a paywall's own billing client (the stand-in's test call completes a purchase). */
    protected fun billingOf(paywall: Activity): BillingHelper =
        ((paywall.javaClass.getDeclaredField("billingClient\$delegate").apply { isAccessible = true }.get(paywall) as Lazy<*>).value as BillingManager).billingHelper

    /**
     * The sticky toolbar's WhatsApp button, routed by the splash: a free user meets the paywall and
     * buys the monthly plan there; the button then opens the WhatsApp cleaner, which is returned.
     */
    protected fun whatsAppAfterPurchase(): Activity {
        // The sticky notification is looked up by its id; its expanded views are applied into a
        // throwaway layout so the button can be clicked.
        val sticky = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(10)
        // The click starts an activity recorded on the application's shadow, which the next line
        // opens.
        sticky.bigContentView.apply(app, FrameLayout(app)).findViewById<View>(R.id.btnWhatsApp).performClick()
        val splash = open(shadowOf(app).nextStartedActivity, "whatsapp-splash")
        val paywall = follow(splash, "whatsapp-paywall") { idle(8) }
        // A free user must meet the purchase screen first.
        assertEquals("PurchaseActivity", paywall.javaClass.simpleName)
        billingOf(paywall).markPurchased("monthly")
        idle(1)
        // The paywall and first splash are closed before the second tap, which should now route
        // straight to the cleaner.
        controllers.getValue(paywall).pause().stop().destroy()
        controllers.getValue(splash).destroy()
        sticky.bigContentView.apply(app, FrameLayout(app)).findViewById<View>(R.id.btnWhatsApp).performClick()
        val splashAgain = open(shadowOf(app).nextStartedActivity, "whatsapp-splash-pro")
        val whatsApp = follow(splashAgain, "whatsapp") { idle(8) }
        assertEquals("WhatsAppManagerActivity", whatsApp.javaClass.simpleName)
        return whatsApp
    }

    /** The option named [label] in a filter sheet, scrolling the sheet's groups until it shows. */
    protected fun chip(sheet: Dialog, label: String): View {
        // Walks the view tree depth-first, each view before its children.
        fun all(view: View): Sequence<View> = sequenceOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { all(g.getChildAt(it)) } } ?: emptySequence())
        val groups = sheet.findViewById<RecyclerView>(R.id.rvFilters)
        // Each group is scrolled into view and given 0.3 s, because the recycler only binds
        // visible rows. The first visible option with the matching text is returned.
        for (group in 0 until groups.adapter!!.itemCount) {
            groups.scrollToPosition(group)
            idle(0.3)
            all(sheet.window!!.decorView).firstOrNull { it.id == R.id.btnFilterOutline && it.isShown && (it as TextView).text.toString() == label }?.let { return it }
        }
        error("no option $label in the filter sheet")
    }
}
