/*
 * Runs a paged survey. Questions load from the view model into lst, a start panel waits for a tap,
 * and a pager then walks through the questions one at a time while onAnswer stores each answer.
 * After the last answer, all answers are posted as JSON and a thank-you view shows before the
 * screen closes. currentIndex is shared by the page label, the seek bar, the pager and
 * onBackPressCallBack, and isStarted tells the start panel apart from the question flow.
 */
package com.sybero.phone.cleaner.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import com.alnoto.domain.model.remote.QuestionAnswer
import com.alnoto.domain.model.remote.QuestionListModel
import com.alnoto.domain.response.Response
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sybero.phone.cleaner.ui.activity.home.MainActivity

import java.util.Collections

import com.sybero.phone.cleaner.base.BaseActivity

import com.sybero.phone.cleaner.databinding.ActivitySurveyBinding

import com.sybero.phone.cleaner.ui.adapter.SurveyPagerAdapter
import com.sybero.phone.cleaner.viewmodels.SurveyViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SurveyActivity : BaseActivity<ActivitySurveyBinding, SurveyViewModel>() {

    override val viewModel: SurveyViewModel by viewModel()
    /**
     * One-based position of the visible question; it moves past lst.size only once the last
     * question is done, which onBackPressCallBack treats as finished.
     */
    var currentIndex = 1
    val lst = ArrayList<QuestionListModel>()
    /**
     * Starts as four empty slots. onAnswer overwrites slot currentIndex - 1 when it exists and
     * appends otherwise, so six questions grow the list to six. Only the first lst.size entries
     * are ever sent.
     */
    var answers = ArrayList<String>(Collections.nCopies(4, ""))
    var options: List<Any> = arrayListOf()
    var countDownTimer: CountDownTimer? = null
    var pendingTask: SurveyPagerAdapter? = null

    override val bindingInflater: (LayoutInflater) -> ActivitySurveyBinding = ActivitySurveyBinding::inflate

    companion object {

        const val START_INDEX = 0

        @JvmStatic
        fun requireBinding(activity: SurveyActivity): ActivitySurveyBinding =
            activity.binding

    }

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        viewModel.getSurveyLiveData.observe(this) { response ->
            if (response.status == Response.Status.SUCCESS) {
                lst.clear()
                lst.addAll(response.data?.data.orEmpty())
                // The adapter gets one page per question, and its callback routes each answer into
                // onAnswer.
                pendingTask = SurveyPagerAdapter(this, lst.size) { answer -> onAnswer(answer) }
                requireBinding(this).viewpager.adapter = pendingTask
                // The max equals the question count, so the progress currentIndex fills the bar
                // exactly on the last question.
                requireBinding(this).seekSurveyFeedback.max = lst.size
            } else Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show()
        }
        viewModel.submitSurveyLiveData.observe(this) { response ->
            if (response.status == Response.Status.SUCCESS) {
                // Done: past the last question, the thank-you view shows and the screen closes.
                currentIndex = lst.size + 1
                requireBinding(this).viewpager.visibility = View.GONE
                requireBinding(this).seekSurveyFeedback.visibility = View.GONE
                requireBinding(this).tvCurrentPage.text = ""
                requireBinding(this).groupThankYou.visibility = View.VISIBLE
                // The timer has no tick work. When it finishes, onBackPressCallBack sees
                // currentIndex past lst.size and closes the screen.
                countDownTimer = object : CountDownTimer(3000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() = onBackPressCallBack()
                }.start()
            } else Toast.makeText(this, response.message, Toast.LENGTH_SHORT).show()
        }

        // Starts the view model's question loading job in its own scope
        viewModel.getSurveyQuestions()

        val binding = requireBinding(this)
        binding.btnStartSurvey.setOnClickListener {
            // Taps do nothing until the questions have arrived, so the pager never opens empty.
            if (lst.isEmpty()) return@setOnClickListener
            isStarted = true
            binding.groupStartSurvey.visibility = View.GONE
            binding.viewpager.visibility = View.VISIBLE
            binding.seekSurveyFeedback.visibility = View.VISIBLE
            binding.tvCurrentPage.text = "$currentIndex/${lst.size}"
            binding.seekSurveyFeedback.setProgress(currentIndex, true)
        }
        binding.btnBack.setOnClickListener { onBackPressCallBack() }
    }

    /** Stores the page's answer, then moves to the next question or posts all answers. */
    fun onAnswer(answer: String) {
        // With four slots, answering question 2 writes answers[1], while answering question 5
        // appends a fifth entry.
        if (currentIndex - 1 < answers.size) answers[currentIndex - 1] = answer else answers.add(answer)
        // With three questions, answers 1 and 2 advance the pager, and answer 3 goes to the else
        // branch and submits instead.
        if (currentIndex < lst.size) {
            currentIndex++
            requireBinding(this).tvCurrentPage.text = "$currentIndex/${lst.size}"
            requireBinding(this).seekSurveyFeedback.setProgress(currentIndex, true)
            // The pager counts from zero while currentIndex counts from one.
            requireBinding(this).viewpager.setCurrentItem(currentIndex - 1, true)
        } else {
            val survey = JsonObject()
            survey.addProperty("device_id", Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID))
            // Each question is paired with the answer at the same position, plus an empty list.
            survey.add("answers", Gson().toJsonTree(lst.mapIndexed { i, q -> QuestionAnswer(q.question, answers[i], mutableListOf()) }))
            viewModel.submitSurvey(survey.toString())
        }
    }

    override fun onBackPressCallBack() {
        if (isStarted) {
            // Only the successful submit pushes currentIndex past lst.size.
            if (currentIndex > lst.size) {
                if (isTaskRoot) {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                } else {
                    finish()
                }
            } else if (currentIndex > 1) {
                currentIndex--
                requireBinding(this).tvCurrentPage.text = "$currentIndex/${lst.size}"
                requireBinding(this).seekSurveyFeedback.setProgress(currentIndex, true)
                requireBinding(this).viewpager.setCurrentItem(currentIndex - 1, true)
            } else {
                // Back on the first question returns to the start panel. Resetting the index and
                // progress makes the next start begin again at question one.
                currentIndex = 1
                isStarted = false
                requireBinding(this).seekSurveyFeedback.setProgress(0, true)
                requireBinding(this).viewpager.setCurrentItem(0, true)
                requireBinding(this).viewpager.visibility = View.GONE
                requireBinding(this).tvCurrentPage.text = ""
                requireBinding(this).seekSurveyFeedback.visibility = View.GONE
                requireBinding(this).groupStartSurvey.visibility = View.VISIBLE
            }
        } else {
            // Leaving from the start panel stops any pending timer, so its onFinish cannot run
            // this path a second time.
            countDownTimer?.cancel()
            countDownTimer = null

            // When nothing sits below this screen in the task, MainActivity is opened before
            // finishing.
            if (isTaskRoot) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else {
                finish()
            }
        }
    }

    var isStarted = false


    override fun onPause() {
        super.onPause()
        // Cancelling here means a paused screen never closes itself. The thank-you view then stays
        // until the user goes back.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onStop() {
        super.onStop()
        // Clearing the timer again on stop also covers any timer started between pause and stop.
        countDownTimer?.cancel()
        countDownTimer = null
    }

}
