/*
 * Shows one survey question, picked by the "SURVEY POSITION" argument from the survey loaded in
 * the activity-scoped SurveyViewModel, and sends the page's answer when the button is pressed.
 * Selection questions show their options through SurveyMultipleChoiceListingAdapter. Other types
 * show a text field whose input type comes from the view model. The answer goes to the constructor
 * callback when one is given, otherwise to SurveyActivity.onAnswer.
 */
package com.sybero.phone.cleaner.ui.fragments

import com.sybero.phone.cleaner.viewmodels.SurveyViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.base.BaseFragment
import com.alnoto.domain.model.remote.QuestionListModel
import com.alnoto.domain.model.remote.QuestionOptions
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import com.sybero.phone.cleaner.databinding.FragmentSurveyFeedbackBinding
import com.sybero.phone.cleaner.ui.adapter.SurveyMultipleChoiceListingAdapter
import com.sybero.phone.cleaner.ui.activity.SurveyActivity

/** A page Android re-created (with no [callback]) hands its answer to the survey screen. */
class SurveyFeedbackFragment(private val callback: ((String) -> Unit)? = null) :
        BaseFragment<FragmentSurveyFeedbackBinding, SurveyViewModel>() {

    /**
     * Index into questions; it stays 0 when the arguments lack the position key.
     */
    private var surveyPosition = 0
    private var questions = arrayListOf<QuestionListModel>()
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSurveyFeedbackBinding =
        FragmentSurveyFeedbackBinding::inflate

    /**
     * activityViewModel scopes this to the host activity, so each survey page reads the same
     * loaded survey data.
     */
    private val viewModel: SurveyViewModel by activityViewModel()

    /**
     * Set only for selection questions; the click handler checks isInitialized to choose between
     * the chosen options and the typed text.
     */
    private lateinit var surveyMultipleChoiceListingAdapter: SurveyMultipleChoiceListingAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without this argument no view is filled in, yet the button below still sends an answer.
        arguments?.takeIf { it.containsKey("SURVEY POSITION") }?.apply {
            surveyPosition = getInt("SURVEY POSITION")

            // Reuse the questions already loaded, otherwise take them from the survey data
            questions =
                if (questions.isNotEmpty()) questions else {
                    questions.addAll(viewModel.getSurveyLiveData.value?.data?.data.orEmpty())
                    questions
                }

            // Labels the last page's button as submit; with three questions, position 2 gets it.
            if (surveyPosition == questions.size - 1) {
                binding!!.btnNext.text = getString(R.string.txt_submit)
            }

            // Throws if questions is empty or the position is past its end. For email, both the
            // TextView and the View minimum height are cleared, since they are kept separately.
            if (questions[surveyPosition].input_type == "email") {
                binding!!.etInputFeedback.setMinHeight(0)
                binding!!.etInputFeedback.minimumHeight = 0
            }

            binding!!.txtQuestionTitle.text = questions[surveyPosition].question

            if (questions[surveyPosition].input_type == "singleSelection" ||
                questions[surveyPosition].input_type == "multipleSelection"
            ) {
                binding!!.etInputFeedback.visibility = View.GONE
                binding!!.rvSurveyOptions.visibility = View.VISIBLE

                // Every option starts unselected, so a re-created view forgets earlier choices.
                val options = ArrayList(questions[surveyPosition].options.map {
                    QuestionOptions(
                        option = it,
                        isSelected = false,
                    )
                })

                // The empty trailing lambda ignores selection events; the answer is read from the
                // adapter only on click.
                surveyMultipleChoiceListingAdapter = SurveyMultipleChoiceListingAdapter(
                    options, questions[surveyPosition].input_type
                ) {
                }

                binding!!.rvSurveyOptions.adapter = surveyMultipleChoiceListingAdapter
            } else {
                binding!!.etInputFeedback.visibility = View.VISIBLE
                binding!!.rvSurveyOptions.visibility = View.GONE

                binding!!.etInputFeedback.hint = questions[surveyPosition].place_holder

                // The view model maps the question's input_type string to the field's keyboard
                // input type.
                binding!!.etInputFeedback.inputType =
                    viewModel.getInputType(questions[surveyPosition].input_type)
            }
        }

        binding!!.btnNext.setOnClickListener {
            // The page's answer: the chosen options for a selection question, else the typed text.
            (callback ?: (requireActivity() as SurveyActivity)::onAnswer)(
                if (::surveyMultipleChoiceListingAdapter.isInitialized)
                    surveyMultipleChoiceListingAdapter.selectedOptions().joinToString(", ")
                else binding!!.etInputFeedback.text?.toString().orEmpty()
            )
        }
    }
}
