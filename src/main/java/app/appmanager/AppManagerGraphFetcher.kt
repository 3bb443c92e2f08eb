/*
 * Gets the app manager DAO from the shared database client, runs an AppManagerQueryCallable with
 * selector 1 through u_2.a, and passes the result to graphData.
 */
package app.appmanager

import H0.u_2
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerGraphData
import dao.AppManagerQueryCallable
import datasource.LocalDataSource

class AppManagerGraphFetcher(
    private val target: AppManagerViewModel
) {

    suspend fun fetch() {
        // The cast throws ClassCastException if the repository holds any other kind of data
        // source.
        val source = target.repository.dataSource as LocalDataSource
        val repository = CleanMasterDbClient.getInstance(source.context)
        val dao = repository.appManagerDao()
        val query = AppManagerQueryCallable(dao, 1)
        val graphData = u_2.a(dao.database, query) as AppManagerGraphData
        target.graphData.h(graphData)
    }
}
