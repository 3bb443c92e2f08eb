/*
 * Runs the survey screen against a local BackendServer holding two questions, a single-choice one
 * with options Good and Bad and a multiline one with no options. The backend URL goes through a
 * system property set before the Koin module builds the RestClient. The test answers both pages,
 * recreating the activity once in between, then checks the JSON answers the server received.
 */
package com.sybero.phone.cleaner.refer

import android.os.Looper
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import com.alnoto.data.repository.RemoteRepositoryImpl
import com.alnoto.data.source.remote.api.RestClient
import com.alnoto.data.source.remote.settings.Setting
import com.alnoto.domain.interacter.SurveyUseCase
import com.alnoto.domain.model.remote.QuestionListModel
import com.sybero.phone.cleaner.server.BackendServer
import com.sybero.phone.cleaner.ui.activity.SurveyActivity
import com.sybero.phone.cleaner.ui.fragments.SurveyFeedbackFragment
import com.sybero.phone.cleaner.viewmodels.SurveyViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Waits on the main looper until [done] holds. */
fun awaitMain(done: () -> Boolean) {
    // Unlike waitFor, this never asserts, so a caller follows it with its own check or with a call
    // such as first that throws.
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

@RunWith(RobolectricTestRunner::class)
class SurveyScreenTest {
    private val server = BackendServer(listOf(
        QuestionListModel("How is it?", "singleSelection", "", arrayListOf("Good", "Bad")),
        QuestionListModel("Anything else?", "textMultiline", "Tell us", arrayListOf())))

    /**
     * The property is cleared so no later test reaches this closed server's URL.
     */
    @After
    fun stop() {
        stopKoin()
        server.close()
        System.clearProperty(Setting.BACKEND_URL_PROPERTY)
    }

    @Test
    fun theScreenShowsTheServersQuestionsAndPostsTheAnswers() {
        System.setProperty(Setting.BACKEND_URL_PROPERTY, server.baseUrl)
        // Builds the survey view model over a RestClient that talks to the test server.
        loadKoinModules(module { viewModel { SurveyViewModel(SurveyUseCase(RemoteRepositoryImpl(RestClient(androidContext())))) } })
        val screen = Robolectric.buildActivity(SurveyActivity::class.java).setup()
        var activity = screen.get()
        // The page the pager shows for question i.
        fun page(i: Int): SurveyFeedbackFragment {
            // A page counts only if it carries position i and its view is attached, so fragments
            // left behind by recreate are skipped.
            val shown = { f: Fragment -> f.arguments?.getInt("SURVEY POSITION") == i && f.view?.parent != null }
            awaitMain { activity.supportFragmentManager.fragments.any(shown) }
            return activity.supportFragmentManager.fragments.first(shown) as SurveyFeedbackFragment
        }
        // Both questions must have arrived before starting, or the pages would have nothing to
        // show.
        awaitMain { activity.lst.size == 2 }
        activity.binding.btnStartSurvey.performClick()
        // Turned on the first page, the screen is made anew with its pages, which still take the answers.
        page(0)
        // page reads the activity variable, so replacing it here makes later pages come from the
        // new activity.
        activity = screen.recreate().get()
        awaitMain { activity.lst.size == 2 }
        activity.binding.btnStartSurvey.performClick()
        val first = page(0).binding!!
        assertEquals("How is it?", first.txtQuestionTitle.text.toString())
        // A measure and layout pass makes the RecyclerView create its children; without it
        // getChildAt(0) has no option to click.
        first.rvSurveyOptions.measure(0, 0); first.rvSurveyOptions.layout(0, 0, 1000, 1000)
        (first.rvSurveyOptions.getChildAt(0) as CheckBox).performClick()
        first.btnNext.performClick()
        val second = page(1).binding!!
        second.etInputFeedback.setText("Fine")
        second.btnNext.performClick()
        // Next on the last page is what posts the answers.
        awaitMain { server.surveyAnswers.isNotEmpty() }
        // single fails if the answers were posted more than once.
        val answers = server.surveyAnswers.single().getAsJsonArray("answers")
        assertEquals("Good", answers[0].asJsonObject.get("answer").asString)
        assertEquals("Fine", answers[1].asJsonObject.get("answer").asString)
    }
}
