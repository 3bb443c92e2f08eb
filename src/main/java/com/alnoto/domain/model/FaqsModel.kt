/*
 * Pairs one question with its answer for a FAQ entry.
 */
package com.alnoto.domain.model

data class FaqsModel(
    val question: String,
    val answer: String,
)
