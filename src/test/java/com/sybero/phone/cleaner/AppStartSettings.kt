/*
 * Walks the Settings tab after a first run and checks each row's switch, link or screen through
 * the stored preferences, the posted notifications and the intents its taps start. Every intent is
 * read with nextStartedActivity, which consumes it, so each tap's result is read before the next
 * tap. Midway, home is stopped, the periodic reminder worker is built by hand and run
 * synchronously, and its notification is routed through the splash. After that, a purchase unlocks
 * theme changes and a language change restarts home in German. @After puts back the JVM locale and
 * the night mode the walk changed.
 */
package com.sybero.phone.cleaner

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Intent
import android.content.res.Configuration
import android.preference.PreferenceManager
import android.util.TypedValue
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The Settings tab (README: `mvn -B test -Dtest='AppStart*'`): each row from the first run's home,
 * the sticky toolbar and one of its buttons into the tool it names, the FAQ, the theme gate through
 * the paywall and a purchase, and a language chosen and shown after the restart.
 */
class AppStartSettings : StartRun() {
    /**
     * Captured when the test instance is built, before the walk switches the app to German.
     */
    private val defaultLocale = Locale.getDefault()
    /**
     * The default preferences file, which holds the keys the assertions read (SHOW_TOOLBAR,
     * SHOW_NOTIFICATION, APP_THEME_STYLE and others).
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * A getter, so each use reads the notification manager's shadow again.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * Both settings are static and process-wide, so without this they would carry over into later
     * tests in the same JVM.
     */
    @After
    fun deviceSettingsBack() {
        Locale.setDefault(defaultLocale)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    private fun row(home: Activity, id: Int): View = home.findViewById(id)
    /**
     * Each settings row is expected to hold a CompoundButton with the id cbCheck.
     */
    private fun switchOf(home: Activity, id: Int): CompoundButton = row(home, id).findViewById(R.id.cbCheck)
    /**
     * Consumes the next queued start, and fails with "nothing started" when a tap started nothing.
     */
    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity ?: error("nothing started")
    /**
     * Setting the selected item id switches the bottom navigation to the Settings fragment.
     */
    private fun settingsTab(home: Activity) {
        home.findViewById<BottomNavigationView>(R.id.bottomNavBar).selectedItemId = R.id.settingsFragment
        idle(2)
    }
    /**
     * Drives the activity's controller through pause, stop and destroy in lifecycle order;
     * getValue throws if the activity was not opened through controllers.
     */
    private fun close(activity: Activity) = controllers.getValue(activity).pause().stop().destroy()
    /** The system destroys the screens that finished (the splashes, the first-run screens). */
    private fun destroyFinished() = controllers.filter { it.key.isFinishing && !it.key.isDestroyed }.values.forEach { it.destroy() }
    /**
     * resolveRefs is true, so data holds the resolved colour int and not a reference to a
     * resource.
     */
    private fun primaryColor(activity: Activity) =
        TypedValue().also { activity.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, it, true) }.data

    /** What the system reports of the app's process: in front, or left in the background. */
    private fun importance(level: Int) = shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
        ActivityManager.RunningAppProcessInfo(app.packageName, android.os.Process.myPid(), arrayOf(app.packageName)).apply { importance = level }))

    /**
     * Finds the unique periodic work named "Engagement", checks its interval and runs its worker
     * synchronously on the test thread, then returns the notification the worker posted.
     */
    private fun runReminderWorker(): android.app.Notification {
        // single throws unless exactly one work item is registered under that name.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("Engagement").get().single()
        // One thread serves both the spec lookup and the worker's background executor; it is shut
        // down once the worker returns.
        val executor = Executors.newSingleThreadExecutor()
        // Once a day: the period WorkManager keeps for the reminder.
        assertEquals(TimeUnit.DAYS.toMillis(1), executor.submit<Long> {
            (WorkManager.getInstance(app) as WorkManagerImpl).workDatabase.workSpecDao().getWorkSpec(work.id.toString())!!.intervalDuration
        }.get())
        // Parameters built by hand: no input data, run attempt 0 and generation 0; the progress
        // and foreground updaters just return fresh unset futures.
        val params = WorkerParameters(work.id, Data.EMPTY, work.tags, WorkerParameters.RuntimeExtras(), 0, 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() })
        // WorkManager tags every request with its worker's class name, so that tag names the class
        // to instantiate. The cast to Worker lets doWork run directly on this thread.
        val worker = WorkerFactory.getDefaultWorkerFactory()
            .createWorkerWithDefaultFallback(app, work.tags.first { it.endsWith("Periodic24HoursWorkManager") }, params) as Worker
        // doWork is called directly and must return success before the notification is read.
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        executor.shutdown()
        // The reminder is expected under notification id 115.
        return notifications.getNotification(115) ?: error("no reminder posted")
    }

    @Test
    fun settings() {
        // Starts from the home screen that the first run reaches.
        val home = firstRunIntoHome()
        settingsTab(home)
        shot(home, "settings")

        // Toolbar notification: posted from the first run on; off cancels it, on posts it again.
        assertNotNull(notifications.getNotification(10))
        // Toggles the toolbar notification off. The default true in the check below means a key
        // that was never written would fail it.
        switchOf(home, R.id.toolbarNotification).performClick(); idle(1)
        assertFalse(prefs.getBoolean("SHOW_TOOLBAR", true))
        // Turning it off also cancels notification 10.
        assertNull(notifications.getNotification(10))
        switchOf(home, R.id.toolbarNotification).performClick(); idle(1)
        // The default false here means only a stored true passes.
        assertTrue(prefs.getBoolean("SHOW_TOOLBAR", false))
        // Kept for later: its expanded view's button and its content intent are used again after
        // the reminder runs.
        val sticky = notifications.getNotification(10)
        assertNotNull(sticky)

        // Reminders off and on again: the stored flag the reminder worker reads before posting.
        val reminders = switchOf(home, R.id.notification)
        // A new user starts with reminders on.
        assertTrue(reminders.isChecked)
        // The same off-then-on toggle, checked only through the stored flag, with defaults
        // opposite to what is expected.
        reminders.performClick(); idle(1)
        assertFalse(prefs.getBoolean("SHOW_NOTIFICATION", true))
        reminders.performClick(); idle(1)
        assertTrue(prefs.getBoolean("SHOW_NOTIFICATION", false))
        shot(home, "settings-switched")
        (row(home, R.id.additionalSetting).parent.parent as android.widget.ScrollView).fullScroll(View.FOCUS_DOWN); idle(1)
        // Captures the lower rows after the scroll view is scrolled to the bottom.
        shot(home, "settings-lower")

        // The reward-ad opt-in shows only on a day a reward was watched; a new user has none.
        assertEquals(View.GONE, row(home, R.id.rewardAdToggle).visibility)

        // Tell a friend: the chooser over a text share of the store link.
        tap(home, R.id.tellAFriend)
        // Tell a friend must start a chooser, not the share directly.
        val chooser = started(home)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed getParcelableExtra overload needs API 33, so the deprecated one is used.
        @Suppress("DEPRECATION") val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text must end with the app's own package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=${app.packageName}"))

        // Terms and conditions: the browser on the terms page.
        tap(home, R.id.privacyPolicy)
        // The terms row must open a VIEW intent whose data is the terms page.
        val terms = started(home)
        assertEquals(Intent.ACTION_VIEW, terms.action)
        assertTrue(terms.dataString!!.endsWith("terms-and-conditions.html"))

        // The referral row (remote config is_referral_enable) opens the referral screen.
        assertEquals(View.VISIBLE, row(home, R.id.defaultSetting).visibility)
        // The referral row must be visible for the test to tap it.
        tap(home, R.id.defaultSetting)
        assertTrue(started(home).component!!.className.endsWith("MyReferralActivity"))

        // Tools this version lacks: the "coming soon" toast.
        for (id in listOf(R.id.flashlight, R.id.cpuCooler, R.id.transparentBackground)) {
            // Clears the recorded toasts so the check reads this tap's toast and not an earlier
            // one.
            ShadowToast.reset()
            tap(home, id)
            assertEquals("Locked! Tools coming soon...", ShadowToast.getTextOfLatestToast())
        }

        // Restore purchase: billing owns nothing, so the user stays free.
        tap(home, R.id.restorePurchase)
        // Restoring finds nothing owned, so the pro flag stays false.
        assertFalse(prefs.getBoolean("IS UPGRADED PRO VERSION", false))

        // Bug report and the paywall rows.
        val report = follow(home, "bug-report") { tap(home, R.id.extraSetting) }
        // The bug report opens a screen from an outside library, identified by its class name.
        assertEquals("com.solvilia.sdk.ReportActivity", report.javaClass.name)
        close(report)
        // The two paywall rows: one is opened and closed, the other is only checked by the class
        // it starts.
        val subscription = follow(home, "subscription") { tap(home, R.id.additionalSetting) }
        assertTrue(subscription.javaClass.name.endsWith("subscription.PurchaseActivity"))
        close(subscription)
        tap(home, R.id.proVersion)
        assertTrue(started(home).component!!.className.endsWith("subscription.PurchaseActivity"))

        // FAQ: ten questions; a tap on the first expands its answer.
        val faq = follow(home, "faq") { tap(home, R.id.appLocking) }
        // The FAQ list must hold exactly ten entries.
        val questions = faq.findViewById<RecyclerView>(R.id.rvFaqs)
        assertEquals(10, questions.adapter!!.itemCount)
        val first = questions.findViewHolderForAdapterPosition(0)!!.itemView
        val answer = first.findViewById<TextView>(R.id.tvAnswer)
        // The answer starts collapsed, and the expand icon shows it with the first question's
        // text.
        assertEquals(View.GONE, answer.visibility)
        first.findViewById<View>(R.id.ivExpand).performClick(); idle(1)
        assertEquals(View.VISIBLE, answer.visibility)
        assertEquals(faq.getString(R.string.faqsDescription00), answer.text.toString())
        shot(faq, "faq-answer")
        close(faq)

        // The sticky toolbar's file-manager button: the splash routes the tap into the file manager.
        val bar = sticky!!.bigContentView.apply(app, FrameLayout(app))
        // bigContentView is the toolbar's expanded RemoteViews; applying it inflates real views
        // into a parent, and a click on the button sends the PendingIntent set on it.
        bar.findViewById<View>(R.id.btnFileManager).performClick()
        val tapped = shadowOf(app).nextStartedActivity ?: error("the toolbar button sent nothing")
        // The button's extra must hold 2; the fallback -1 tells a missing extra apart from a wrong
        // value.
        assertEquals(2, tapped.getIntExtra("STICKY_NOTIFICATION_CATEGORY_2", -1))
        val splash = open(tapped, "sticky-splash")
        // The splash forwards the tap after idling, and the screen it starts is checked by class.
        val fileManager = follow(splash, "sticky-file-manager") { idle(8) }
        assertEquals("FileManagerActivity", fileManager.javaClass.simpleName)
        idle(3)
        shot(fileManager, "sticky-file-manager-loaded")
        close(fileManager)

        // A day later WorkManager runs the reminder worker the app scheduled; the reminder it posts
        // opens, through the splash, the screen its type names.
        controllers.getValue(home).pause().stop()
        // The worker runs while the process is reported as cached, as it would be with home
        // stopped; foreground is reported again straight after.
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)
        val reminderNotification = runReminderWorker()
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        // Sends the reminder's content intent and takes the activity it starts, which must carry
        // the reminder extra.
        val reminderType = reminderNotification.contentIntent.let { it.send(); shadowOf(app).nextStartedActivity!! }
            .also { assertTrue(it.hasExtra("REMINDER NOTIFICATION")) }
        // The toolbar's body still opens the app plainly; the reminder did not take over its intent.
        sticky.contentIntent.send()
        // Checks that the toolbar's content intent is still its own after the reminder was posted.
        assertFalse(shadowOf(app).nextStartedActivity!!.hasExtra("REMINDER NOTIFICATION"))
        val reminderSplash = open(reminderType, "reminder-splash")
        idle(8)
        // Maps each reminder type to the class the splash should start. A missing type (-1) or one
        // outside 1 to 7 gives null, which means the splash is expected to start nothing.
        val expected = mapOf(1 to "AppListActivity", 2 to "QuickScanNewActivity", 3 to "PurchaseActivity", 4 to "PurchaseActivity",
            5 to "FileManagerActivity", 6 to "AppListActivity", 7 to "AppListActivity")[reminderType.getIntExtra("REMINDER NOTIFICATION TYPE", -1)]
        val routed = shadowOf(reminderSplash).nextStartedActivity
        println("reminder type ${reminderType.getIntExtra("REMINDER NOTIFICATION TYPE", -1)} -> ${routed?.component?.shortClassName}")
        // Compares simple class names; a null on both sides passes when nothing was routed.
        assertEquals(expected, routed?.component?.className?.substringAfterLast('.'))
        // Only a routed screen is opened; otherwise the splash itself is closed.
        if (routed != null) {
            val reminded = open(routed, "reminder-screen")
            idle(2)
            shot(reminded, "reminder-screen-loaded")
            close(reminded)
        } else close(reminderSplash) // the reminder's type names no screen: the user leaves the splash
        // Home comes back to the front before the theme step.
        controllers.getValue(home).restart().resume()

        // Theme: a free user picking an accent meets the paywall.
        destroyFinished()
        // Read before any theme is chosen, so the red theme can be shown to differ from it.
        val freeColour = primaryColor(home)
        val themes = follow(home, "theme") { tap(home, R.id.maliciousApps) }
        val colours = themes.findViewById<RecyclerView>(R.id.rvThemeColor)
        // Position 1 is the red accent.
        colours.findViewHolderForAdapterPosition(1)!!.itemView.performClick(); idle(1) // red
        shot(themes, "theme-red")
        // Applying while free opens the paywall instead of storing anything.
        val paywall = follow(themes, "theme-paywall") { tap(themes, R.id.btnApplyTheme) }
        // The theme key is still empty, so nothing was stored for the free user.
        assertEquals("", prefs.getString("APP_THEME_STYLE", ""))
        // The paywall sits above the theme screen in the app's task.
        shadowOf(paywall).setIsTaskRoot(false)
        // The user buys the monthly plan; billing (the stand-in) completes the purchase.
        tap(paywall, R.id.cvMonthly)
        // Continue alone does not make the user pro; the flag changes only after billing reports
        // the purchase.
        tap(paywall, R.id.btnContinue)
        assertFalse(prefs.getBoolean("IS UPGRADED PRO VERSION", false))
        // Completes the monthly purchase through the billing the test controls.
        billingOf(paywall).markPurchased("monthly")
        idle(1)
        assertTrue(prefs.getBoolean("IS UPGRADED PRO VERSION", false))
        (paywall as ComponentActivity).onBackPressedDispatcher.onBackPressed(); idle(1)
        // The paywall is closed after back so the theme screen comes to the front again.
        close(paywall)
        // Pausing and resuming the theme screen stands for the user's return to it after the
        // purchase.
        controllers.getValue(themes).pause().resume(); idle(1)
        // Now pro: red in dark mode is stored and the app restarts in it.
        tap(themes, R.id.rbDark)
        // Applying now stores both keys and restarts into a new home, which is returned here.
        val themed = follow(themes, "home-red-dark") { tap(themes, R.id.btnApplyTheme) }
        assertEquals("THEME_TYPE_RED", prefs.getString("APP_THEME_STYLE", ""))
        assertEquals("THEME_DARK", prefs.getString("APP_THEME", ""))
        // The new home's primary colour must be the red theme colour and differ from the one read
        // while free.
        assertEquals(app.getColor(R.color.theme_red), primaryColor(themed))
        assertTrue(freeColour != primaryColor(themed))
        // The restarted home must also be in night mode.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, themed.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        settingsTab(themed)
        shot(themed, "settings-red-dark")

        // Language: German is stored, the app restarts and home comes up in German.
        val languages = follow(themed, "language") { tap(themed, R.id.uninstalls) }
        // Position 1 in the language list is German.
        languages.findViewById<RecyclerView>(R.id.rvLanguages).findViewHolderForAdapterPosition(1)!!.itemView.performClick(); idle(1)
        shot(languages, "language-german")
        // Applying stores "de" and restarts; the new home's configuration and tab titles must be
        // German.
        val german = follow(languages, "home-german") { tap(languages, R.id.cvChangeLanguage) }
        assertEquals("de", prefs.getString("SELECTED_LANGUAGE", ""))
        assertEquals("de", german.resources.configuration.locales[0].language)
        val tabs = german.findViewById<BottomNavigationView>(R.id.bottomNavBar).menu
        assertEquals("Startseite", tabs.findItem(R.id.homeFragment).title.toString())
        assertEquals("Einstellungen", tabs.findItem(R.id.settingsFragment).title.toString())
        settingsTab(german)
        shot(german, "settings-german")
    }
}
