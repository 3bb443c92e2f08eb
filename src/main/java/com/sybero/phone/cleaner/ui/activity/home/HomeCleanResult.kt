/*
 * Holds the GB threshold for the clean-result message and a Long extension that formats a byte
 * count through UtilsMethods.
 */
package com.sybero.phone.cleaner.ui.activity.home

import com.sybero.phone.cleaner.util.UtilsMethods

object Constants {
    /** Freed sizes from 1 GB (10^9 bytes) up are reported with the GB-worded message. */
    const val MIN_MESSAGE_SIZE_BOOST = 1_000_000_000L
}

/** The size in the unit it reaches (KB, MB or GB), e.g. "1.25 GB". */
fun Long.getFormattedFileSize(): String = UtilsMethods.getFileSizeInFloat(this).let { "${it.first} ${it.second}".trim() }
