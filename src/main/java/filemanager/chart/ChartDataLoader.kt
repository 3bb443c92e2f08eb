/*
 * Sums the stored file sizes per media type in one aggregate query over file_manager_model and
 * publishes the chart model to the owner's chart value. load runs in a coroutine: it resolves the
 * DAO, builds the query, runs it through Room's coroutine executor, then assigns the result.
 */
package filemanager.chart

import android.os.CancellationSignal
import app.database.query.FileManagerQueryCallable2
import app.db.sync.AppDataRepository
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerChartDataModel

internal class ChartDataLoader(
    private val owner: FileManagerViewModel
) {
    suspend fun load() {
        // The cast to AppDataRepository throws ClassCastException if dbProvider is any other type.
        val dao = CleanMasterDbClient.getInstance(
            (owner.fileScanner.dbProvider as AppDataRepository).context
        ).fileManagerDao()
        // combinedTotalSize adds only the three per-type sums, so 10 video, 5 image, 2 audio and 7
        // of another type give 17.
        val sql = "\n        " +
                "SELECT\n            " +
                "SUM(CASE WHEN fileType = 'VIDEO' THEN fileSize ELSE 0 END) AS videoFilesSize,\n           " +
                " SUM(CASE WHEN fileType = 'IMAGE' THEN fileSize ELSE 0 END) AS imageFilesSize,\n    " +
                "        SUM(CASE WHEN fileType = 'AUDIO' THEN fileSize ELSE 0 END) AS audioFilesSize,\n  " +
                "          (\n               " +
                " SUM(CASE WHEN fileType = 'VIDEO' THEN fileSize ELSE 0 END) +\n           " +
                "     SUM(CASE WHEN fileType = 'IMAGE' THEN fileSize ELSE 0 END) +\n       " +
                "         SUM(CASE WHEN fileType = 'AUDIO' THEN fileSize ELSE 0 END)\n      " +
                "      ) AS combinedTotalSize\n        FROM file_manager_model\n    "
        // Query without bind arguments
        val query = RoomSQLiteQuery.acquire(sql, 0)
        val signal = CancellationSignal()
        val callable = FileManagerQueryCallable2(dao, query, 2)
        // Passing false runs the query outside a transaction; the result is cast unchecked to the
        // chart model.
        val result = CoroutinesRoom.execute(dao.database, false, signal, callable) as FileManagerChartDataModel
        owner.chart.value = result
    }
}
