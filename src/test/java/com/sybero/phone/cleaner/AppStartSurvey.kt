/*
 * Runs one user walk as a Robolectric test: all-files access is lost and regained, the app is
 * relaunched three days after install and offers the survey, and a push tap opens the lifetime
 * purchase. Each screen is reached through the base class's follow and open. They take the next
 * intent the current activity started, build that activity and keep its controller in controllers,
 * so the test can pause, resume or destroy it later. The questions are handed to BackendServer
 * when it is built, and the answers the app posts are read back from server.surveyAnswers. The
 * purchase is completed from the test by reaching the billing helper through reflection.
 */
package com.sybero.phone.cleaner

import android.app.Activity
import android.app.AppOpsManager
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.preference.PreferenceManager
import com.alnoto.domain.model.remote.QuestionListModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sybero.phone.cleaner.server.BackendServer
import com.sybero.phone.cleaner.ui.activity.SurveyActivity
import com.sybero.phone.cleaner.ui.fragments.SurveyFeedbackFragment
import billing.BillingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/**
 * All-files access taken away: home asks for it again, and the junk cleaner's tile opens the missing-permission screen, which returns
 * once access is granted again. Then the user comes back three days after the install: home offers
 * the survey, whose questions come from the backend stand-in and whose answers go back to it. Last, a push message's tap opens lifetime access, bought through billing.
 */
class AppStartSurvey : StartRun() {
    /**
     * Overrides the base class's server so the app loads exactly these two questions, in this
     * order. The first is single-choice with three options; the second is multiline text with a
     * hint and no options. The later asserts depend on that order and on "Weekly" sitting at index
     * 1.
     */
    override val server = BackendServer(listOf(
        QuestionListModel("How often do you clean your phone?", "singleSelection", "", arrayListOf("Daily", "Weekly", "Rarely")),
        QuestionListModel("What should we add?", "textMultiline", "Your idea", arrayListOf())))

    @Test
    fun start() {
        val home = firstRunIntoHome()
        // The user takes all-files access away in the system's settings.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_IGNORED)
        // Drains every intent already queued on home's shadow, because follow takes only the next
        // one. Without this, an older start could be read as the permission request.
        while (shadowOf(home).nextStartedActivity != null) Unit
        // Back in the app, home asks again for what is missing; the user leaves that screen for now.
        val request = follow(home, "permission-request") { controllers.getValue(home).pause().resume(); idle(1) }
        assertEquals("PermissionRequestActivity", request.javaClass.simpleName)
        // The request screen is left unanswered, so the test drives the rest of its lifecycle
        // itself.
        controllers.getValue(request).pause().stop().destroy()
        // Switching the bottom navigation to the tools tab, then idling two seconds, gives the tab
        // time to show the junk cleaner tile tapped below.
        home.findViewById<BottomNavigationView>(R.id.bottomNavBar).selectedItemId = R.id.toolsFragment
        idle(2)
        // Drained again, so follow reads the screen the tile starts and not something home queued
        // while switching tabs.
        while (shadowOf(home).nextStartedActivity != null) Unit
        val missing = follow(home, "missing-permission") { tap(home, R.id.junkCleanerTile) }
        tap(missing, R.id.btnAllowPermission)
        // The allow button must start the system's all-files access settings action;
        // nextStartedActivity also removes that intent from the queue.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(missing).nextStartedActivity.action)
        // Access is granted before the pause and resume, so the missing-permission screen finds it
        // when it resumes. It then finishes with RESULT_OK, which the next two asserts check.
        grantAccess()
        controllers.getValue(missing).pause().resume()
        assertTrue(missing.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(missing).resultCode)
        // With access back, the tile opens its tool.
        val junkCleaner = follow(home, "junk-cleaner") { tap(home, R.id.junkCleanerTile) }
        controllers.getValue(junkCleaner).pause().stop().destroy()
        // Only destroy is left for the missing-permission screen, because its pause and resume
        // already ran and it is finishing.
        controllers.getValue(missing).destroy()
        controllers.getValue(home).pause().stop().destroy()

        // Three days later the user starts the app again from the launcher.
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Shifts the stored install time back by three days plus one millisecond, so the elapsed
        // time is strictly more than three days. For example, a stored 1000000000000 becomes
        // 999740799999.
        prefs.edit().putLong("APP INSTALL TIME", prefs.getLong("APP INSTALL TIME", 0) - TimeUnit.DAYS.toMillis(3) - 1).apply()
        val splash = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, "relaunch")
        // Eight seconds of looper time let the splash finish and start home.
        val homeAgain = follow(splash, "home-three-days-later") { idle(8) }
        // Home is idled three more seconds before the offer dialog is looked up.
        idle(3)
        // getLatestDialog returns the most recently created dialog, which at this point is the
        // survey offer.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        shot(dialog, "survey-offered")
        // The OK button on the offer starts the survey screen. The cast gives access to its
        // question list lst.
        val survey = follow(homeAgain, "survey") { dialog.findViewById<View>(R.id.btnOk).performClick(); idle(1) } as SurveyActivity
        // The questions arrive from the server asynchronously; two entries means both were loaded.
        waitUntil { survey.lst.size == 2 }
        shot(survey, "survey-loaded")
        tap(survey, R.id.btnStartSurvey)
        // Finds the fragment whose SURVEY POSITION argument equals i, waiting until its view
        // exists. The binding is read right after, and it would still be null before the view is
        // created.
        fun page(i: Int): SurveyFeedbackFragment {
            waitUntil { survey.supportFragmentManager.fragments.any { it.arguments?.getInt("SURVEY POSITION") == i && it.view != null } }
            return survey.supportFragmentManager.fragments.first { it.arguments?.getInt("SURVEY POSITION") == i } as SurveyFeedbackFragment
        }
        val first = page(0).binding!!
        assertEquals("How often do you clean your phone?", first.txtQuestionTitle.text.toString())
        (first.rvSurveyOptions.getChildAt(1) as CheckBox).performClick()
        shot(survey, "survey-answered")
        // Next on the first page shows the second question.
        first.btnNext.performClick()
        val second = page(1).binding!!
        second.etInputFeedback.setText("A battery saver")
        idle(1)
        shot(survey, "survey-second-question")
        // Next on the last page submits the answers.
        second.btnNext.performClick()
        // The submission reaches the server asynchronously, so the test polls for it.
        waitUntil { server.surveyAnswers.isNotEmpty() }
        idle(1)
        shot(survey, "survey-sent")
        // single fails if the app posted more than one submission. The answers array is then
        // compared in question order.
        val answers = server.surveyAnswers.single().getAsJsonArray("answers")
        println("survey answers at the backend: $answers")
        assertEquals("Weekly", answers[0].asJsonObject.get("answer").asString)
        assertEquals("A battery saver", answers[1].asJsonObject.get("answer").asString)

        // A push message offering lifetime access is tapped: the system starts the launcher screen
        // with the message's data, and the splash routes its action.
        val push = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("action", "Lifetime Access")
        val pushSplash = open(push, "push-splash")
        val lifetime = follow(pushSplash, "lifetime-access") { idle(8) }
        assertEquals("LifetimeAccessActivity", lifetime.javaClass.simpleName)
        tap(lifetime, R.id.btnPurchase)
        // Tapping purchase by itself must not set the pro flag.
        assertFalse(prefs.getBoolean("IS UPGRADED PRO VERSION", false))
        // Billing (the stand-in) completes the lifetime purchase only on the walk's own call.
        val utilities = lifetime.javaClass.getDeclaredField("helper\$delegate").apply { isAccessible = true }.get(lifetime) as Lazy<*>
        (utilities.value!!.javaClass.getDeclaredField("billingManager").apply { isAccessible = true }.get(utilities.value) as BillingManager)
            .billingHelper.markPurchased("lifetime")
        // One second lets the purchase callback store the pro flag before it is read.
        idle(1)
        shot(lifetime, "lifetime-bought")
        assertTrue(prefs.getBoolean("IS UPGRADED PRO VERSION", false))
    }
}
