/*
 * Runs one aggregate query over whatsapp_manager_model and passes the resulting
 * WhatsappManagerChartDataModel to chartData.
 */
package app.whatsapp

import H0.x_2
import android.os.CancellationSignal
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerChartDataModel
import dao.WhatsappQueryCallable
import datasource.LocalDataSource

class WhatsappChartFetcher(
    private val target: WhatsappViewModel
) {

    suspend fun fetch() {
        val state = target.repository
        val source = state.dataSource as LocalDataSource

        val repository = CleanMasterDbClient.getInstance(source.context)
        val dao = repository.whatsappManagerDao()
        // The three type sums add up to combinedTotalSize only when no fileType is null. A null
        // fileType falls to ELSE 0 in all three CASEs but still counts in SUM(fileSize). On an
        // empty table, SQL SUM returns NULL for all four columns.
        val query = x_2.f(
            0,
            "\n" +
                "        SELECT\n" +
                "            SUM(CASE WHEN fileType = 'VIDEO' THEN fileSize ELSE 0 END) AS videoFilesSize,\n" +
                "            SUM(CASE WHEN fileType = 'IMAGE' THEN fileSize ELSE 0 END) AS imageFilesSize,\n" +
                "            SUM(CASE WHEN fileType NOT IN ('VIDEO', 'IMAGE') THEN fileSize ELSE 0 END) AS otherFilesSize,\n" +
                "            SUM(fileSize) AS combinedTotalSize\n" +
                "        FROM whatsapp_manager_model\n" +
                "    "
        )
        // The signal is created locally, and nothing in this method cancels it.
        val cancellationSignal = CancellationSignal()
        val callable = WhatsappQueryCallable(dao, query, 2)
        val data = com.bumptech.glide.c_2.p(
            dao.database as CleanMasterDbClient_Impl,
            false,
            cancellationSignal,
            callable
        ) as WhatsappManagerChartDataModel

        target.chartData.h(data)
    }
}
