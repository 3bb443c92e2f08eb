/*
 * Builds the text labels for the quick-scan chart and passes them to ChartEntry. Each category
 * label is its formatted size, a bullet and its localized name. The category sizes are taken from
 * the download, cache, trash and other fields in that order. A fifth label puts the combined size
 * over a caption. Formatting runs on the caller's dispatcher, and only the ChartEntry call
 * switches to the main dispatcher.
 */
package app.zalmenia

import android.text.format.Formatter
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.zalmenia.ZalmeNiaNewActivity
import com.github.mikephil.charting.charts.PieChart
import com.alnoto.domain.model.dbmodel.zalmenia.ZalmeNiaQuickScanModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QuickScanChartLabels(
    private val model: ZalmeNiaQuickScanModel,
    private val activity: ZalmeNiaNewActivity,
    private val chart: PieChart,
) {
    suspend operator fun invoke() {
        // formatFileSize turns each byte count into a localized string with units, so labels
        // follow the device's number format.
        val videoCacheSize = Formatter.formatFileSize(activity, model.totalDownloadFileSize)
        val videoLabel = "$videoCacheSize \u2022 ${activity.getString(R.string.download_files)}"
        val appCacheSize = Formatter.formatFileSize(activity, model.totalCacheFileSize)
        val appLabel = "$appCacheSize \u2022 ${activity.getString(R.string.app_cache_files)}"
        val residualJunkSize = Formatter.formatFileSize(activity, model.totalTrashFileSize)
        val residualLabel = "$residualJunkSize \u2022 ${activity.getString(R.string.empty_folders)}"
        val obsoleteLogsSize = Formatter.formatFileSize(activity, model.totalOtherFileSize)
        val obsoleteLabel = "$obsoleteLogsSize \u2022 ${activity.getString(R.string.residual_other_files)}"
        val temporaryFilesSize = Formatter.formatFileSize(activity, model.combinedTotalSize)
        // The newline puts the total size and its caption on separate lines.
        val temporaryFilesLabel = "$temporaryFilesSize\n${activity.getString(R.string.total_file_size)}"
        withContext(Dispatchers.Main){
            // The labels are passed in the fixed order ChartEntry takes, together with the chart
            // and the raw model.
            ChartEntry(
                activity,
                videoLabel,
                appLabel,
                residualLabel,
                obsoleteLabel,
                temporaryFilesLabel,
                chart,
                model
            ).invoke()
        }
    }
}
