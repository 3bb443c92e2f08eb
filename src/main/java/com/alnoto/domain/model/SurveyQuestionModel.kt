package com.alnoto.domain.model

import com.alnoto.domain.model.remote.QuestionListModel

/**
 * Backend answer of the survey calls: an api-level status and message, and the questions.
 */
data class SurveyQuestionModel(
    val status: String?,
    val message: String?,
    val data: ArrayList<QuestionListModel>?
)
