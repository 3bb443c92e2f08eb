/*
 * Puts prepared pie-chart data onto the activity's chart and sets its display flags.
 * ChartDataBuilder calls it on the main dispatcher.
 */
package app.zalmenia

import P3.k
import com.sybero.phone.cleaner.ui.activity.zalmenia.ZalmeNiaNewActivity

class ChartDataApplier(
    private val activity: ZalmeNiaNewActivity,
    private val chartData: k
) {
    suspend operator fun invoke() {
        with(activity.binding.pieChart) {
            data = chartData
            // Percent mode is off, so slices use the values exactly as ChartDataBuilder computed
            // them.
            setUsePercentValues(false)
            setDrawEntryLabels(false)
            // The chart is redrawn after its data is replaced.
            invalidate()
            h()
            setDrawEntryLabels(false)
            setDrawMarkers(false)
        }
    }
}
