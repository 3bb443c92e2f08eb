// Stand-in for MPAndroidChart's value formatters: turns a value into the label that is drawn.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import java.text.DecimalFormat

open class ValueFormatter {
    /**
     * One decimal with grouping; the library's base formatter returns String.valueOf(value).
     */
    open fun getFormattedValue(value: Float): String = DecimalFormat("###,###,##0.0").format(value)

    open fun getAxisLabel(value: Float, axis: AxisBase?): String = getFormattedValue(value)

    open fun getPointLabel(entry: Entry): String = getFormattedValue(entry.y)
}

open class PercentFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = DecimalFormat("###,###,##0.0").format(value) + " %"
}

open class IndexAxisValueFormatter(private val values: List<String>) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String = values.getOrNull(Math.round(value)) ?: ""
}
