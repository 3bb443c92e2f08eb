/*
 * Deletes one app model through the repository, then re-queries the selection summary with the
 * view model's current filter fields and publishes it.
 */
package app.appmanager.filter

import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel

class UpdateAppSelectionLambda(
    private val viewModel: AppManagerViewModel,
    private val appModel: AppManagerModel
) {
    suspend operator fun invoke() {
        viewModel.repository.deleteAppModel(appModel)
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
