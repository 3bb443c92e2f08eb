/*
 * Builds at most one app card for the home screen and publishes it. It randomly runs either a
 * large-apps query or an unused-apps query through the view model's app repository. It sets the
 * view model's appsLoading flag on entry and clears it before publishing, because the scanResult
 * mediator reads that flag whenever appCardsSource changes. The cards are assigned with value, so
 * load has to run on the main thread, as the view model's init launch does.
 */
package app.deviceinfo

import android.content.Context
import app.guide.ZalmeNiaCategory
import com.alnoto.domain.model.ZalmeNiaDataModel
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import com.sybero.phone.cleaner.R
import kotlin.random.Random

/**
 * Runs the app-suggestion queries for the Home-screen app cards.
 *
 * A coin-flip picks between an "unused apps" list and a "large apps" list, then the
 * results are shuffled into the cards LiveData.
 */
internal class AppSuggestionsLoader(
    private val viewModel: HomeViewModel,
    private val appContext: Context
) {

    suspend fun load() {
        viewModel.appsLoading = true
        val cards = mutableListOf<Any>()
        cards.removeAll { (it as ZalmeNiaDataModel).appList != null }

        val category = "ALL_APPS"
        // nextInt(10) yields 0 to 9, and five of those (0, 2, 4, 6, 8) are even, so each branch
        // runs half the time.
        if (Random.nextInt(10) % 2 == 0) {
            // Large apps
            val results = viewModel.fileRepo.queryFilteredApps(
                category,
                "SIZE",
                "TOTAL_SIZE",
                "SHOW_ALL",
                "LAST_7_DAYS",
                null,
                null
            ) as List<AppManagerModel>
            // An empty query adds no card, and an empty list is still published.
            if (results.isNotEmpty()) {
                cards += viewModel.createAppsCard(
                    results,
                    appContext,
                    appContext.getString(R.string.guide_large_apps),
                    ZalmeNiaCategory.LARGE_APPS,
                    limit = 10
                )
            }
        } else {
            // Unused apps
            val results = viewModel.fileRepo.queryFilteredApps(
                category,
                "LAST_USED",
                "TOTAL_SIZE",
                "SHOW_ALL",
                "LAST_7_DAYS",
                "LAST_7_DAYS",
                null
            ) as List<AppManagerModel>
            if (results.isNotEmpty()) {
                cards += viewModel.createAppsCard(
                    results,
                    appContext,
                    appContext.getString(R.string.guide_unused_apps),
                    ZalmeNiaCategory.UNUSED_APPS,
                    limit = 10
                )
            }
        }

        // Cleared before the cards are set, so that the scanResult mediator, which fires on the
        // appCards change, already sees this loader as finished.
        viewModel.appsLoading = false
        // Publish the cards in random order.
        viewModel.appCardsSource.value = cards.shuffled().toMutableList()
    }
}
