/*
 * Gets the app manager DAO from the shared database client, runs an AppManagerQueryCallable with
 * selector 0 through u_2.a, and passes the result to summary.
 */
package app.appmanager

import H0.u_2
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerSummaryModel
import dao.AppManagerQueryCallable
import datasource.LocalDataSource

class AppManagerSummaryFetcher(
    private val target: AppManagerViewModel
) {

    suspend fun fetch() {
        val source = target.repository.dataSource as LocalDataSource
        val repository = CleanMasterDbClient.getInstance(source.context)
        val dao = repository.appManagerDao()
        val query = AppManagerQueryCallable(dao, 0)
        // A result that is null or of any other type makes this cast fail.
        val summary = u_2.a(dao.database, query) as AppManagerSummaryModel
        target.summary.h(summary)
    }
}
