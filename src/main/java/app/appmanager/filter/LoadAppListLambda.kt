/*
 * Reloads the app list for one fixed set of filter choices, raising the loading flag around a
 * repository query that takes each choice by its enum name.
 */
package app.appmanager.filter

import app.appmanager.model.AppFilter
import app.appmanager.model.AppTimePeriod
import app.appmanager.model.AppType
import app.appmanager.model.ShowOnly
import app.appmanager.model.SortBy
import app.appmanager.model.SpecifyBy
import app.util.CollectionJoiner

class LoadAppListLambda(
    private val viewModel: AppManagerViewModel,
    private val appType: AppType,
    private val sortBy: SortBy,
    private val specifyBy: SpecifyBy,
    private val showOnly: ShowOnly,
    private val appTimePeriod: AppTimePeriod,
    private val appFilterBy: AppFilter?
) {
    suspend operator fun invoke() {
        viewModel.mutableLoading.value = true
        val flows = viewModel.repository.queryFilteredApps(
            appType.name,
            sortBy.name,
            specifyBy.name,
            showOnly.name,
            appTimePeriod.name,
            appFilterBy?.name,
            null
        )
        // These LiveData value writes must run on the main thread. If the query throws, both
        // writes are skipped and loading stays true.
        viewModel.mutableApps.value = CollectionJoiner.join(flows)
        viewModel.mutableLoading.value = false
    }
}
