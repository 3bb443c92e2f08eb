// Stand-in for MPAndroidChart's chart views (PieChart, BarChart, LineChart): views that hold their
// data and draw it plainly on a Canvas (slices, bars, a polyline), with the description text.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.animation.EasingFunction
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.PieData

abstract class Chart<T : ChartData<out DataSet<out Entry>>> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    var data: T? = null
        set(value) {
            field = value
            invalidate()
        }
    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    val animator = ChartAnimator { invalidate() }
    var isTouchEnabled = true
    var isHighlightPerTapEnabled = true
    var noDataText = "No chart data available."
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val offsets = floatArrayOf(0f, 0f, 0f, 0f)

    /**
     * Ignored: no marker is ever drawn, where the library draws its marker view on highlighted
     * values.
     */
    fun setDrawMarkers(enabled: Boolean) = Unit
    fun setExtraOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        offsets[0] = left; offsets[1] = top; offsets[2] = right; offsets[3] = bottom
    }
    fun setExtraLeftOffset(offset: Float) { offsets[0] = offset }
    fun setExtraTopOffset(offset: Float) { offsets[1] = offset }
    fun setExtraRightOffset(offset: Float) { offsets[2] = offset }
    fun setExtraBottomOffset(offset: Float) { offsets[3] = offset }
    fun notifyDataSetChanged() = invalidate()
    fun clear() { data = null }
    fun animateX(durationMillis: Int) = animator.animateX(durationMillis)
    fun animateY(durationMillis: Int) = animator.animateY(durationMillis)
    fun animateY(durationMillis: Int, easing: EasingFunction) = animator.animateY(durationMillis, easing)
    fun animateXY(xMillis: Int, yMillis: Int) = animator.animateXY(xMillis, yMillis)

    /** The area the data is drawn in, inside the padding and the extra offsets. */
    protected fun content() = RectF(
        paddingLeft + offsets[0], paddingTop + offsets[1],
        width - paddingRight - offsets[2], height - paddingBottom - offsets[3]
    )

    /**
     * Draws only the data and the description: the legend, axes, grid lines, axis labels and limit
     * lines are never drawn, and no touch input is handled, unlike the library.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val chartData = data
        paint.style = Paint.Style.FILL
        if (chartData == null || chartData.entryCount == 0) {
            paint.color = Color.GRAY
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(noDataText, width / 2f, height / 2f, paint)
            return
        }
        drawData(canvas, chartData, content())
        if (description.isEnabled && description.text.isNotEmpty()) {
            paint.color = description.textColor
            paint.textAlign = Paint.Align.RIGHT
            canvas.drawText(description.text, width - 4f, height - 4f, paint)
        }
    }

    protected abstract fun drawData(canvas: Canvas, data: T, area: RectF)
}

abstract class BarLineChartBase<T : ChartData<out DataSet<out Entry>>> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : Chart<T>(context, attrs, defStyle) {
    val axisLeft = YAxis()
    val axisRight = YAxis()
    var isDragEnabled = true
    var isHighlightPerDragEnabled = true

    /**
     * These five setters do nothing here, where the library changes zoom, scaling, grid
     * background, borders and minimum offset with them.
     */
    fun setPinchZoom(enabled: Boolean) = Unit
    fun setScaleEnabled(enabled: Boolean) = Unit
    fun setDrawGridBackground(enabled: Boolean) = Unit
    fun setDrawBorders(enabled: Boolean) = Unit
    fun setMinOffset(offset: Float) = Unit

    /** Maps a value to a point in the area, between the data's (or the axis') minimum and maximum. */
    protected fun mapper(data: T, area: RectF): (Float, Float) -> Pair<Float, Float> {
        val xMin = if (xAxis.axisMinimum.isNaN()) data.xMin else xAxis.axisMinimum
        val xMax = if (xAxis.axisMaximum.isNaN()) data.xMax else xAxis.axisMaximum
        val yMin = if (axisLeft.axisMinimum.isNaN()) minOf(0f, data.yMin) else axisLeft.axisMinimum
        val yMax = if (axisLeft.axisMaximum.isNaN()) data.yMax else axisLeft.axisMaximum
        val xSpan = if (xMax > xMin) xMax - xMin else 1f
        val ySpan = if (yMax > yMin) yMax - yMin else 1f
        return { x, y ->
            Pair(area.left + (x - xMin) / xSpan * area.width(),
                area.bottom - (y - yMin) / ySpan * area.height() * animator.phaseY)
        }
    }
}

class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BarLineChartBase<LineData>(context, attrs, defStyle) {

    val lineData: LineData? get() = data

    /**
     * Always straight segments: the set's mode, circles and fill are ignored, and phaseX is never
     * read, so animateX changes nothing, unlike the library.
     */
    override fun drawData(canvas: Canvas, data: LineData, area: RectF) {
        val map = mapper(data, area)
        paint.style = Paint.Style.STROKE
        for (set in data.dataSets) {
            if (!set.isVisible || set.values.isEmpty()) continue
            paint.color = set.color
            paint.strokeWidth = set.lineWidth
            val path = Path()
            set.values.forEachIndexed { i, e ->
                val (px, py) = map(e.x, e.y)
                if (i == 0) path.moveTo(px, py) else path.lineTo(px, py)
            }
            canvas.drawPath(path, paint)
        }
    }
}

class BarChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    BarLineChartBase<BarData>(context, attrs, defStyle) {

    val barData: BarData? get() = data
    var isDrawValueAboveBarEnabled = true

    /**
     * Ignored, as is isDrawValueAboveBarEnabled: no values are drawn on or above bars, unlike the
     * library.
     */
    fun setFitBars(enabled: Boolean) = Unit
    fun setDrawValueAboveBar(enabled: Boolean) { isDrawValueAboveBarEnabled = enabled }

    override fun drawData(canvas: Canvas, data: BarData, area: RectF) {
        // One slot per x from min to max, each bar barWidth of its slot wide.
        val xMin = data.xMin
        val slots = (data.xMax - xMin) + 1f
        val slot = area.width() / slots
        // Bar heights scale from zero to the data's maximum, ignoring the left axis minimum and
        // maximum, which the library uses.
        val yMax = if (data.yMax > 0f) data.yMax else 1f
        paint.style = Paint.Style.FILL
        for (set in data.dataSets) {
            if (!set.isVisible) continue
            set.values.forEachIndexed { i, e ->
                paint.color = set.getColor(i)
                val center = area.left + (e.x - xMin + 0.5f) * slot
                val half = slot * data.barWidth / 2f
                val top = area.bottom - e.y / yMax * area.height() * animator.phaseY
                canvas.drawRect(center - half, top, center + half, area.bottom, paint)
            }
        }
    }
}

class PieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    Chart<PieData>(context, attrs, defStyle) {

    var isUsePercentValuesEnabled = false
    var isDrawHoleEnabled = true
    var holeRadius = 50f
    var transparentCircleRadius = 55f
    var holeColor = Color.WHITE
    var centerText: CharSequence = ""
    var isDrawEntryLabelsEnabled = true
    var isRotationEnabled = true
    var rotationAngle = 270f
    var centerTextColor = Color.BLACK
    var centerTextSize = 12f

    fun setUsePercentValues(enabled: Boolean) { isUsePercentValuesEnabled = enabled }
    fun setDrawEntryLabels(enabled: Boolean) { isDrawEntryLabelsEnabled = enabled }
    /**
     * These four calls do nothing: center text is drawn whenever it is set, and entry labels and
     * the transparent circle never are, unlike the library.
     */
    fun setEntryLabelColor(color: Int) = Unit
    fun setDrawCenterText(enabled: Boolean) = Unit
    fun setCenterTextTypeface(typeface: android.graphics.Typeface?) { paint.typeface = typeface }
    fun setTransparentCircleColor(color: Int) = Unit
    fun setTransparentCircleAlpha(alpha: Int) = Unit

    override fun drawData(canvas: Canvas, data: PieData, area: RectF) {
        val set = data.dataSet
        val total = set.values.sumOf { it.y.toDouble() }.toFloat()
        if (total <= 0f) return
        val size = minOf(area.width(), area.height())
        val oval = RectF(area.centerX() - size / 2, area.centerY() - size / 2, area.centerX() + size / 2, area.centerY() + size / 2)
        var start = rotationAngle
        paint.style = Paint.Style.FILL
        set.values.forEachIndexed { i, e ->
            val sweep = e.y / total * 360f * animator.phaseY
            paint.color = set.getColor(i)
            canvas.drawArc(oval, start, sweep, true, paint)
            start += sweep
        }
        if (isDrawHoleEnabled) {
            paint.color = holeColor
            canvas.drawCircle(oval.centerX(), oval.centerY(), size / 2 * holeRadius / 100f, paint)
        }
        if (centerText.isNotEmpty()) {
            paint.color = centerTextColor
            paint.textAlign = Paint.Align.CENTER
            centerText.toString().split('\n').forEachIndexed { i, line ->
                canvas.drawText(line, oval.centerX(), oval.centerY() + i * paint.textSize, paint)
            }
        }
    }
}
