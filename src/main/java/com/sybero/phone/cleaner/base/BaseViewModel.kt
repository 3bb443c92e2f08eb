/*
 * Shared ViewModel base that provides the list of theme choices and formats byte counts in
 * 1024-based units.
 */
package com.sybero.phone.cleaner.base

import androidx.lifecycle.ViewModel
import com.sybero.phone.cleaner.model.AppThemeData
import java.text.DecimalFormat
import java.util.ArrayList
import kotlin.math.log10
import kotlin.math.pow

open class BaseViewModel() : ViewModel() {
    /**
     * Builds a new list of the nine theme keys on each call, always in this fixed order.
     */
    fun getAppThemeList(): ArrayList<AppThemeData> {
        val appThemeList = ArrayList<AppThemeData>()
        appThemeList.add(AppThemeData("THEME_TYPE_DEFAULT"))
        appThemeList.add(AppThemeData("THEME_TYPE_RED"))
        appThemeList.add(AppThemeData("THEME_TYPE_PURPLE"))
        appThemeList.add(AppThemeData("THEME_TYPE_GREEN"))
        appThemeList.add(AppThemeData("THEME_TYPE_ORANGE"))
        appThemeList.add(AppThemeData("THEME_TYPE_PINK"))
        appThemeList.add(AppThemeData("THEME_TYPE_BROWN"))
        appThemeList.add(AppThemeData("THEME_TYPE_CYAN"))
        appThemeList.add(AppThemeData("THEME_TYPE_ROSE_DUST"))
        return appThemeList
    }
    /**
     * Picks the unit as floor(log1024(size)), divides by 1024 to that power, and formats with
     * grouping and at most one decimal. For 1536: 3.186 / 3.010 = 1.06, which floors to 1, so 1536
     * / 1024 gives "1.5 KB"; 500 gives "500 BYTE". Zero or negative input returns "0" with no
     * unit.
     */
    fun getFileSize(size: Long): String {


        if (size <= 0) return "0"
        val units = arrayOf<String>("BYTE", "KB", "MB", "GB", "TB")
        val sizeLog10 = log10(size.toDouble())
        val digitGroups: Int =
            (sizeLog10 / log10(1024.0)).toInt()
        val scaledSize = size / 1024.0.pow(digitGroups)
        return "${DecimalFormat("#,##0.#").format(scaledSize)} ${units.get(digitGroups)}"
    }
    /**
     * Applies the same scaling as getFileSize but returns only the number, so 1536 gives 1.5;
     * callers must work out the unit separately.
     */
    fun getFileSizeWithoutUnit(size: Long): Double {
        if (size <= 0) return 0.0
        val sizeValue = size.toDouble()
        val sizeLog10 = log10(size.toDouble())
        return sizeValue / 1024.0.pow((sizeLog10 / log10(1024.0)).toInt())
    }
}
