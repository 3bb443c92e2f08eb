/*
 * One option with a mutable selection flag; id defaults to 0 when omitted.
 */
package com.alnoto.domain.model.remote

data class QuestionOptions(
    val option: String,
    var isSelected : Boolean,
    val id: Int = 0,
)
