// Stand-in for MPAndroidChart's data classes (entries, data sets, chart data): they hold the values,
// colours and labels the chart stand-ins draw.
package com.github.mikephil.charting.data

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.github.mikephil.charting.formatter.ValueFormatter

open class Entry @JvmOverloads constructor(var x: Float = 0f, var y: Float = 0f, var data: Any? = null)

open class BarEntry @JvmOverloads constructor(x: Float, y: Float, data: Any? = null) : Entry(x, y, data)

open class PieEntry @JvmOverloads constructor(value: Float, var label: String? = null, data: Any? = null) : Entry(0f, value, data) {
    val value: Float get() = y
}

open class DataSet<E : Entry>(values: List<E>?, var label: String) {
    /**
     * The list is copied, so later changes to the caller's list do not reach the set; the library
     * keeps the caller's list itself.
     */
    val values: MutableList<E> = values?.toMutableList() ?: ArrayList()
    var colors: MutableList<Int> = mutableListOf(Color.rgb(140, 234, 255))
    var isDrawValuesEnabled = true
    var isHighlightEnabled = true
    var valueTextSize = 17f
    var valueTextColor = Color.BLACK
    var valueFormatter: ValueFormatter = ValueFormatter()
    var isVisible = true

    val entryCount: Int get() = values.size
    val color: Int get() = colors[0]

    fun getColor(index: Int): Int = colors[index % colors.size]
    fun setColor(color: Int) { colors = mutableListOf(color) }
    fun setColors(vararg colors: Int) { this.colors = colors.toMutableList() }
    fun setDrawValues(enabled: Boolean) { isDrawValuesEnabled = enabled }
    fun getEntryForIndex(index: Int): E = values[index]
    fun addEntry(entry: E): Boolean = values.add(entry)
    fun removeFirst(): Boolean = if (values.isEmpty()) false else { values.removeAt(0); true }
    fun clear() = values.clear()

    /** Minimum and maximum are read from the values each time, so there is nothing to recompute. */
    fun notifyDataSetChanged() = Unit

    /**
     * An empty set gives 0 for all four, where the library keeps its initial Float.MAX_VALUE
     * bounds.
     */
    val yMin: Float get() = values.minOfOrNull { it.y } ?: 0f
    val yMax: Float get() = values.maxOfOrNull { it.y } ?: 0f
    val xMin: Float get() = values.minOfOrNull { it.x } ?: 0f
    val xMax: Float get() = values.maxOfOrNull { it.x } ?: 0f
}

class LineDataSet(values: List<Entry>?, label: String) : DataSet<Entry>(values, label) {
    enum class Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    var mode = Mode.LINEAR
    var lineWidth = 1f
    var circleRadius = 4f
    var isDrawCirclesEnabled = true
    var isDrawFilledEnabled = false
    var fillColor = Color.rgb(140, 234, 255)
    var fillAlpha = 85
    var fillDrawable: Drawable? = null

    fun setDrawCircles(enabled: Boolean) { isDrawCirclesEnabled = enabled }
    fun setDrawFilled(enabled: Boolean) { isDrawFilledEnabled = enabled }
}

class BarDataSet(values: List<BarEntry>?, label: String) : DataSet<BarEntry>(values, label)

class PieDataSet(values: List<PieEntry>?, label: String) : DataSet<PieEntry>(values, label) {
    var sliceSpace = 0f
    var selectionShift = 18f
}

open class ChartData<T : DataSet<out Entry>>(dataSets: List<T>) {
    /**
     * Copied as in DataSet, where the library's chart data keeps the given list.
     */
    val dataSets: MutableList<T> = dataSets.toMutableList()

    val dataSetCount: Int get() = dataSets.size
    val entryCount: Int get() = dataSets.sumOf { it.entryCount }
    val yMin: Float get() = dataSets.minOfOrNull { it.yMin } ?: 0f
    val yMax: Float get() = dataSets.maxOfOrNull { it.yMax } ?: 0f
    val xMin: Float get() = dataSets.minOfOrNull { it.xMin } ?: 0f
    val xMax: Float get() = dataSets.maxOfOrNull { it.xMax } ?: 0f

    fun getDataSetByIndex(index: Int): T = dataSets[index]
    fun addDataSet(set: T) { dataSets.add(set) }

    /** Minimum and maximum are read from the data sets each time, so there is nothing to recompute. */
    fun notifyDataChanged() = Unit
    fun setDrawValues(enabled: Boolean) = dataSets.forEach { it.setDrawValues(enabled) }
    fun setHighlightEnabled(enabled: Boolean) = dataSets.forEach { it.isHighlightEnabled = enabled }
    fun setValueFormatter(formatter: ValueFormatter) = dataSets.forEach { it.valueFormatter = formatter }
    fun setValueTextSize(size: Float) = dataSets.forEach { it.valueTextSize = size }
    fun setValueTextColor(color: Int) = dataSets.forEach { it.valueTextColor = color }
}

class LineData(dataSets: List<LineDataSet?>) : ChartData<LineDataSet>(dataSets.filterNotNull()) {
    constructor(vararg dataSets: LineDataSet) : this(dataSets.toList())
}

class BarData(dataSets: List<BarDataSet>) : ChartData<BarDataSet>(dataSets) {
    constructor(vararg dataSets: BarDataSet) : this(dataSets.toList())

    var barWidth = 0.85f
}

class PieData(dataSet: PieDataSet) : ChartData<PieDataSet>(listOf(dataSet)) {
    val dataSet: PieDataSet get() = dataSets[0]
}
