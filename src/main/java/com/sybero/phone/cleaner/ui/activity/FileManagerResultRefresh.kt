/*
 * Redraws only the recommendation row at the activity's selected position.
 */
package com.sybero.phone.cleaner.ui.activity

internal class FileManagerResultRefresh(private val activity: HomeActivity) {
    fun update() {
        activity.recommendedAdapter.notifyItemChanged(activity.selectedPosition)
    }
}
