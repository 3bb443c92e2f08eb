/*
 * Inserts the given apps through the database DAO, then recomputes the selection summary from the
 * view model's current filter fields.
 */
package app.appmanager.filter

import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel

class SaveAppsLambda(
    private val viewModel: AppManagerViewModel,
    private val appList: ArrayList<AppManagerModel>
) {
    suspend operator fun invoke() {
        val dependencies = viewModel.repository.dependencies
        val appDao = CleanMasterDbClient.getInstance(
            dependencies.updateDatabase
        ).appDao()
        // The summary is queried only after this insert returns, and the result is then posted to
        // selectedModel.
        appDao.insertApps(appList)
        viewModel.repository.querySummary(
            viewModel.appType.name,
            viewModel.specifyBy.name,
            viewModel.showOnly.name,
            viewModel.appFilter?.name
        ).let {
            viewModel.mutableSelectedModel.value = it
        }
    }
}
