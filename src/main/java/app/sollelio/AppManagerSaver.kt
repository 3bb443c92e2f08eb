/*
 * Deletes the given app manager model through the view model's repository and does nothing else.
 */
package app.sollelio

import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel

class AppManagerSaver(
    private val viewModel: ZalmeNiaViewModel,
    private val appModel: AppManagerModel,
) {
    suspend operator fun invoke() {
        viewModel.appManagerRepository.deleteAppModel(appModel)
    }
}
