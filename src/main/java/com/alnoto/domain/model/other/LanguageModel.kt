/*
 * One language choice, pairing a code and name with a country name and image value; selection is
 * mutable.
 */
package com.alnoto.domain.model.other

data class LanguageModel(val countryImage: Int, val languageName: String, val languageCode: String, val countryName: String, var isSelected: Boolean)
