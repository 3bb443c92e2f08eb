// Stand-in for MPAndroidChart's chart components (axes, legend, description): they hold the
// settings the code makes; the chart stand-in draws the axis labels and description text.
package com.github.mikephil.charting.components

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

abstract class ComponentBase {
    var isEnabled = true
    var textColor = Color.BLACK
    var textSize = 10f
    var xOffset = 5f
    var yOffset = 5f
}

class LimitLine(val limit: Float, val label: String = "")

abstract class AxisBase : ComponentBase() {
    var isDrawGridLinesEnabled = true
    var isDrawAxisLineEnabled = true
    var isDrawLabelsEnabled = true
    var valueFormatter: ValueFormatter = ValueFormatter()
    var granularity = 1f
    var isGranularityEnabled = false
    var axisMinimum = Float.NaN
    var axisMaximum = Float.NaN
    var labelCount = 6
    var gridColor = Color.LTGRAY
    var axisLineColor = Color.GRAY
    val limitLines = ArrayList<LimitLine>()

    fun setDrawGridLines(enabled: Boolean) { isDrawGridLinesEnabled = enabled }
    fun setDrawAxisLine(enabled: Boolean) { isDrawAxisLineEnabled = enabled }
    fun setDrawLabels(enabled: Boolean) { isDrawLabelsEnabled = enabled }
    /**
     * force is ignored; the library uses it to draw exactly count labels.
     */
    fun setLabelCount(count: Int, force: Boolean) { labelCount = count }
    fun addLimitLine(line: LimitLine) { limitLines.add(line) }
    fun removeAllLimitLines() = limitLines.clear()
    fun resetAxisMinimum() { axisMinimum = Float.NaN }
    fun resetAxisMaximum() { axisMaximum = Float.NaN }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    var position = XAxisPosition.TOP
    var labelRotationAngle = 0f
}

class YAxis : AxisBase()

class Legend : ComponentBase() {
    enum class LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    var form = LegendForm.SQUARE
}

class Description : ComponentBase() {
    var text = ""
}
