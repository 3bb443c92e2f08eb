/*
 * A question and its answer plus a list of selected options that stays mutable despite val.
 */
package com.alnoto.domain.model.remote

data class QuestionAnswer(
    val question : String,
    val answer : String,
    val selectedOption : MutableList<String>

    )
