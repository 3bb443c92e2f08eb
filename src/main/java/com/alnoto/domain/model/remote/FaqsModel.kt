/*
 * Immutable question and answer text pair with data-class value equality.
 */
package com.alnoto.domain.model.remote

data class FaqsModel(
    val question : String,
    val answer : String,
)
