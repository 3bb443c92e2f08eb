/*
 * Turns the four category sizes from a quick-scan model into percentage values for a pie chart,
 * gives them theme colours, and hands the result to ChartDataApplier. Slices are always added in
 * the same order (download, cache, trash, other), and the four colours follow that order. Only the
 * final chart update is switched to the main dispatcher, so the caller may run this on any
 * dispatcher.
 */
package app.zalmenia

import P3.k
import P3.l_2
import P3.m_2
import Q3.b_2
import W3.g_2
import android.graphics.Color
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.zalmenia.ZalmeNiaNewActivity
import com.alnoto.domain.model.dbmodel.zalmenia.ZalmeNiaQuickScanModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChartDataBuilder(
    private val model: ZalmeNiaQuickScanModel,
    private val activity: ZalmeNiaNewActivity,
) {
    suspend operator fun invoke() {
        val entries = mutableListOf<m_2>()
        // A divisor of 1 in place of 0 avoids dividing by zero when the combined size is empty.
        val totalBytes = if (model.combinedTotalSize == 0L) 1L else model.combinedTotalSize

        // Each share is size times 100 divided by the total; for example, 30,000,000 of
        // 200,000,000 bytes gives 15.0.
        var obsoleteLogsSize = model.totalDownloadFileSize * 100f / totalBytes
        var bigOrDuplicatesSize = model.totalCacheFileSize * 100f / totalBytes
        var appResidualsSize = model.totalTrashFileSize * 100f / totalBytes
        var otherPercentage = model.totalOtherFileSize * 100f / totalBytes

        // Empty categories get no slice; tiny non-empty ones are raised to 6% so they stay visible
        if (model.totalDownloadFileSize == 0L) obsoleteLogsSize = 0f else if (obsoleteLogsSize <= 2f) obsoleteLogsSize = 6f
        if (model.totalCacheFileSize == 0L) bigOrDuplicatesSize = 0f else if (bigOrDuplicatesSize <= 2f) bigOrDuplicatesSize = 6f
        if (model.totalTrashFileSize == 0L) appResidualsSize = 0f else if (appResidualsSize <= 2f) appResidualsSize = 6f
        // After the bump, the values can add up to more than 100. For example, shares of 1, 1, 1
        // and 97 become 6, 6, 6 and 97, and the slices are drawn in proportion to those adjusted
        // values.
        if (model.totalOtherFileSize == 0L) otherPercentage = 0f else if (otherPercentage <= 2f) otherPercentage = 6f

        entries.add(m_2(obsoleteLogsSize))
        entries.add(m_2(bigOrDuplicatesSize))
        entries.add(m_2(appResidualsSize))
        entries.add(m_2(otherPercentage))

        val chartDataSet = l_2(entries).apply {
            n()
            q = g_2.c(0f)
            // Four theme colours are passed in slice order, and each falls back to black if its
            // attribute cannot be resolved.
            m(
                *intArrayOf(
                    activity.getThemeColor(R.attr.colorCGNButtonColor1, Color.BLACK),
                    activity.getThemeColor(R.attr.colorCBNButtonColor1, Color.BLACK),
                    activity.getThemeColor(R.attr.CN1, Color.BLACK),
                    activity.getThemeColor(R.attr.CN2, Color.BLACK),
                )
            )
        }

        val chartData = k(chartDataSet).apply {
            j(b_2())
            l()
            k()
            i(true)
        }

        // Only the chart update moves to the main dispatcher; the values are computed on the
        // caller's dispatcher.
        withContext(Dispatchers.Main) {
            ChartDataApplier(activity, chartData).invoke()
        }
    }
}
