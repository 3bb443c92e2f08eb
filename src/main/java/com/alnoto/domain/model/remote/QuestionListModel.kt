/*
 * Describes one question by its text, input type, placeholder and option list.
 */
package com.alnoto.domain.model.remote

import java.util.ArrayList

data class QuestionListModel(
    val question : String,
    val input_type : String,
    val place_holder : String,
    val options : ArrayList<String>,
)
