/*
 * Describes one app's usage, sizes, icon and version, all fields defaulted.
 */
package com.alnoto.domain.model

import android.graphics.drawable.Drawable

/**
 * Only isSelected and canBeForceStopped are var, so they can change after construction; other
 * fields need copy().
 */
data class AppDataList(
    val appName: String = "",
    val appUsage: AppUsageData = AppUsageData(),
    val packageName: String = "",
    var isSelected: Boolean = false,
    val cacheSize: Long = 0,
    val dataSize: Long = 0,
    val appSize: Long = 0,
    val appIcon: Drawable? = null,
    val dataUsage: Long = 0,
    val installedOn: Long = 0,
    val updatedOn: Long = 0,
    val versionName: String = "",
    val versionCode: String = "",
    val isSystemApp: Boolean = false,
    var canBeForceStopped: Boolean = false
)
