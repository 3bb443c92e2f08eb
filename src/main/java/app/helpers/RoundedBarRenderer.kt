/*
 * Bar chart renderer that draws one data set's bars its own way. It prepares the bar buffer, then
 * walks it four floats per bar, used as left, top, right and bottom. Each bar is drawn with paint
 * D as the path from ChartPaths.roundedBarPath. When H.L0 is set, a full-height backdrop is drawn
 * first with paint K.
 */
package app.helpers

import android.graphics.Canvas
import android.graphics.RectF
import app.charts.ChartPaths
import com.github.mikephil.charting.charts.BarChart

class RoundedBarRenderer(
    chart: BarChart,
    animator: L3.a,
    viewPortHandler: W3.h_2
) : V3.b_2(chart, animator, viewPortHandler) {

    /**
     * Corner radius in pixels for the backdrop's drawRoundRect. Because it is above 0, it also
     * selects roundedBarPath over drawRect for the bars.
     */
    private val radius = 0.5f
    override fun y(c: Canvas, dataSet: P3.b_2, index: Int) {
        val trans: F6.e_2 = H.z0
        K.color = dataSet.r
        val barBuffers = J ?: return
        val buffer: M3.a = barBuffers[index]
        buffer.c = H.barData.j

        H.k()

        buffer.a(dataSet)
        trans.i(buffer.b)
        val viewPort = y_3 as W3.h_2
        // With more than one entry in dataSet.a_2, each bar gets its own color from dataSet.f.
        // Otherwise paint D is colored once here with dataSet.e().
        val left = dataSet.a_2.size > 1
        if (!left) D.color = dataSet.e()

        // Bars whose right edge fails viewPort.a are skipped. The loop stops at the first bar
        // whose left edge fails viewPort.b.
        for (j in 0 until buffer.b.size step 4) {
            if (!viewPort.a(buffer.b[j + 2])) continue
            if (!viewPort.b(buffer.b[j])) break
            // The backdrop spans the bar's width but the full height of viewPort.b, from its top
            // to its bottom.
            if (H.L0) {
                if (radius > 0) {
                    c.drawRoundRect(
                        RectF(
                            buffer.b[j], viewPort.b.top,
                            buffer.b[j + 2], viewPort.b.bottom
                        ),
                        radius,
                        radius,
                        K
                    )
                } else if (left) {
                    c.drawRect(
                        buffer.b[j], viewPort.b.top,
                        buffer.b[j + 2], viewPort.b.bottom,
                        K
                    )
                } else {
                    c.drawRect(
                        buffer.b[j], buffer.b[j + 1],
                        buffer.b[j + 2], buffer.b[j + 3],
                        D
                    )
                }
            }
            // j / 4 is the bar index; for example, the floats at j = 8 belong to bar 2.
            if (left) D.color = dataSet.f(j / 4)
            if (radius > 0)
                c.drawPath(
                    ChartPaths.roundedBarPath(
                        buffer.b[j], buffer.b[j + 1],
                        buffer.b[j + 2], buffer.b[j + 3]
                    ),
                    D
                )
            else
                c.drawRect(
                    buffer.b[j], buffer.b[j + 1],
                    buffer.b[j + 2], buffer.b[j + 3],
                    D
                )
        }
    }

}
