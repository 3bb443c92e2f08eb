/*
 * Builds a fixed SQL aggregate over the quick scan child, join and parent tables. It runs the
 * query through the quick scan DAO's database with a new cancellation signal and hands the
 * resulting model to the view model. Each child's file size is added to the one column chosen by
 * its parent's category. It is also added to the combined column when that category is one of the
 * four named.
 */
package app.sollelio

import android.os.CancellationSignal
import app.database.query.QuickScanDao
import app.database.query.QuickScanQueryCallable
import app.db.sync.AppDataRepository
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.zalmenia.ZalmeNiaQuickScanModel

/**
 * Sums the quick scan file sizes per parent category and publishes the result to
 * [ZalmeNiaViewModel.quickScanSummary].
 */
class QuickScanSummaryLoader(
    private val viewModel: ZalmeNiaViewModel,
) {
    suspend operator fun invoke() {
        val db = viewModel.repositories.dataSource as AppDataRepository
        val dao = CleanMasterDbClient.getInstance(db.context).quickScanDao as QuickScanDao
        // Each child counts once for every parent row it is joined to. For example, a 100-byte
        // child linked to a Downloads parent and a Cache parent adds 100 to each of those totals
        // and 200 to the combined size.
        val sqlQuery = H0.x_2.f(
            0,
            """
        SELECT
            SUM(CASE WHEN p.parentCategory = 'Downloads' THEN c.fileSize ELSE 0 END) AS totalDownloadFileSize,
            SUM(CASE WHEN p.parentCategory = 'Cache' THEN c.fileSize ELSE 0 END) AS totalCacheFileSize,
            SUM(CASE WHEN p.parentCategory = 'Trash' THEN c.fileSize ELSE 0 END) AS totalTrashFileSize,
            SUM(CASE WHEN p.parentCategory = 'Thumbnails' THEN c.fileSize ELSE 0 END) AS totalOtherFileSize,
            SUM(CASE WHEN p.parentCategory in ('Downloads', 'Cache', 'Trash', 'Thumbnails') THEN c.fileSize ELSE 0 END) AS combinedTotalSize
        FROM quick_scan_child_model c JOIN quick_scan_child_parent_join j ON c.filePath = j.childID
        JOIN quick_scan_parent_model p ON j.parentID = p.id
    """
        )
        // The result is cast to ZalmeNiaQuickScanModel, so any other return type throws
        // ClassCastException before the view model is touched.
        val summary = com.bumptech.glide.c_2.p(dao.db, false, CancellationSignal(), QuickScanQueryCallable(dao, sqlQuery, 0)) as ZalmeNiaQuickScanModel
        viewModel.quickScanSummary.h(summary)
    }
}
