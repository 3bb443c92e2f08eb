/*
 * One selectable language: image id, name, code, country and selection flag.
 */
package com.alnoto.domain.model

/**
 * No defaults, so isSelected must always be passed.
 */
data class LanguageModel(val countryImage: Int,val languageName : String,val languageCode : String,val countryName : String,var isSelected : Boolean)
