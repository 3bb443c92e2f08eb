/*
 * Queries the repository for the selection summary under the given filter choices and publishes it
 * to selectedModel. Unlike the list load, it leaves the loading flag untouched.
 */
package app.appmanager.filter

import app.appmanager.model.AppFilter
import app.appmanager.model.AppType
import app.appmanager.model.ShowOnly
import app.appmanager.model.SpecifyBy

class LoadTotalSelectedLambda(
    private val viewModel: AppManagerViewModel,
    private val appType: AppType,
    private val specifyBy: SpecifyBy,
    private val showOnly: ShowOnly,
    private val appFilterBy: AppFilter?
) {
    suspend operator fun invoke() {
        viewModel.repository.querySummary(
            appType.name,
            specifyBy.name,
            showOnly.name,
            appFilterBy?.name
        ).let {
            viewModel.mutableSelectedModel.value = it
        }
    }
}
