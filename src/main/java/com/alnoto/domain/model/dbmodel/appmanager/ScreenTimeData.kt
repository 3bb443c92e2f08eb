/*
 * Mutable holder pairing a string-keyed map of long values with one screen-time total, starting
 * empty and zero.
 */
package com.alnoto.domain.model.dbmodel.appmanager

data class ScreenTimeData(var classMap: HashMap<String, Long> = hashMapOf(), var screenTime: Long = 0L)
