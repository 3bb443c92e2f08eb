/*
 * Replaces the recommendation entry at the activity's selected position with one rebuilt from a
 * view model app list with a count of 10, then redraws only that row on the main thread.
 */
package com.sybero.phone.cleaner.ui.activity

import com.sybero.phone.cleaner.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AppManagerResultHandler(private val activity: HomeActivity) {
    suspend fun update() {
        // Does nothing unless a selection is recorded: an empty type or a position of -1 means
        // there is none.
        if (activity.selectedFileType.isNotEmpty() && activity.selectedPosition != -1) {
            // "7" is the large apps guide, anything else is rebuilt as the unused apps guide ("8")
            if (activity.selectedFileType == "7") {
                activity.recommendedList[activity.selectedPosition] =
                    activity.getZalmeNiaFromAppList(
                        activity.zalmeNiaViewModel.first10StorageApps,
                        activity.getString(R.string.large_apps), "7", 10
                    )
            } else {
                activity.recommendedList[activity.selectedPosition] =
                    activity.getZalmeNiaFromAppList(
                        activity.zalmeNiaViewModel.last10WeeklyUnUsedApps,
                        activity.getString(R.string.unused_apps),
                        "8", 10
                    )
            }
            // update suspends and may run off the main thread, but adapter notifications must be
            // made on Main.
            withContext(Dispatchers.Main) {
                activity.recommendedAdapter.notifyItemChanged(activity.selectedPosition)
            }

        }
    }
}
