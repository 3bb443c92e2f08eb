package com.sybero.phone.cleaner.ui.activity

import components.BindingClickListener
import components.WhatsAppManagerClickListener

import viewmodel.SurveyQuestionsLoadJob
import viewmodel.SurveyViewModel

import timer.SurveyCountDownTimer

import android.content.Intent
import android.view.View

import androidx.lifecycle.viewModelScope

import com.sybero.phone.cleaner.ui.activity.home.MainActivity

import java.util.Collections

import kotlin.LazyThreadSafetyMode

import o7.J_2
import o7.V_2

import base.BaseActivity

import databinding.ActivitySurveyBinding

import observer.ObserverAdapter

import callbacks.SurveyBindingInflater
import callbacks.SurveyLiveDataCallback
import callbacks.ThemeLazyInitializer

import adapter.SurveyAdapter

/**
 * Survey screen that steps through questions one page at a time, showing progress as
 * "current/total" over the loaded list.
 */
class SurveyActivity : BaseActivity() {

    val surveyViewModel = lazy(LazyThreadSafetyMode.NONE, ThemeLazyInitializer(this, 8))
    /**
     * One-based position of the visible question; it moves past lst.size only once the last
     * question is done, which navigateBack treats as finished.
     */
    var currentIndex = 1
    val lst = ArrayList<Any>()
    /**
     * Four answer slots start as empty strings, so every index can be set without growing the
     * list.
     */
    var answers = ArrayList<String>(Collections.nCopies(4, ""))
    var options: List<Any> = arrayListOf()
    var countDownTimer: SurveyCountDownTimer? = null
    var pendingTask: SurveyAdapter? = null

    override val bindingInflater = SurveyBindingInflater.INSTANCE

    companion object {

        const val START_INDEX = 0

        @JvmStatic
        fun requireBinding(activity: SurveyActivity): ActivitySurveyBinding =
            activity.viewBinding!! as ActivitySurveyBinding

    }

    override fun setupScreen() {
        val viewModel = surveyViewModel.value as SurveyViewModel
        viewModel.lockPatternOptions.observe(this, ObserverAdapter(14, SurveyLiveDataCallback(this, 0)))
        viewModel.lst.observe(this, ObserverAdapter(14, SurveyLiveDataCallback(this, 1)))

        // Starts the view model's question loading job in its own scope
        val questionsViewModel = surveyViewModel.value as SurveyViewModel
        J_2.i(questionsViewModel.viewModelScope, V_2.b, SurveyQuestionsLoadJob(questionsViewModel, null), 2)

        val binding = requireBinding(this)
        binding.nextButton.setOnClickListener(WhatsAppManagerClickListener(this, 18))
        binding.submitButton.setOnClickListener(BindingClickListener(3, this, binding))
    }

    override fun navigateBack() {
        if (isStarted) {
            // Past the last question the survey is complete, so back leaves instead of stepping to
            // an earlier page.
            if (currentIndex > lst.size) {
                // As the only activity in the task, finishing alone would close the app, so the
                // home screen is opened first.
                if (isTaskRoot) {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                } else {
                    finish()
                }
            } else if (currentIndex > 1) {
                // The pager is zero-based while currentIndex is one-based, hence the pager gets
                // currentIndex - 1.
                currentIndex--
                requireBinding(this).progressText.text = "$currentIndex/${lst.size}"
                requireBinding(this).progressBar.setProgress(currentIndex, true)
                requireBinding(this).pager.b(currentIndex - 1, true)
            } else {
                // On the first question, back returns to the intro layout and resets progress
                // instead of leaving the screen.
                currentIndex = 1
                isStarted = false
                requireBinding(this).progressBar.setProgress(0, true)
                requireBinding(this).pager.b(0, true)
                requireBinding(this).pager.visibility = View.GONE
                requireBinding(this).progressText.text = ""
                requireBinding(this).progressBar.visibility = View.GONE
                requireBinding(this).introLayout.visibility = View.VISIBLE
            }
        } else {
            // The timer is cancelled before leaving so it cannot fire on a finished activity.
            countDownTimer?.cancel()
            countDownTimer = null

            if (isTaskRoot) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else {
                finish()
            }
        }
    }

    var isStarted = false


    /**
     * The timer is dropped on pause and on stop so no countdown keeps running while the screen is
     * hidden.
     */
    override fun onPause() {
        super.onPause()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onStop() {
        super.onStop()
        countDownTimer?.cancel()
        countDownTimer = null
    }

}
