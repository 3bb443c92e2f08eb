/*
 * Forwards survey requests to RemoteRepository: one get fetches the questions and one post sends a
 * caller-built JSON answer string. Both results are typed as SurveyQuestionModel.
 */
package com.alnoto.domain.interacter

import com.alnoto.domain.model.SurveyQuestionModel
import com.alnoto.domain.repository.RemoteRepository
import com.alnoto.domain.response.Response

class SurveyUseCase(private val remoteRepository: RemoteRepository) {

    suspend fun getSurveyQuestions(): Response<SurveyQuestionModel> {
        return remoteRepository.get(SurveyQuestionModel::class.java,
            "get_survey_question")
    }

    suspend fun submitSurvey(surveyJson: String): Response<SurveyQuestionModel> {
        return remoteRepository.post(SurveyQuestionModel::class.java,
            "add_survey_answer", surveyJson)
    }

}
