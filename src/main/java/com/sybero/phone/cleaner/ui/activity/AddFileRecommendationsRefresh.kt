/*
 * Tells the home activity's recommended adapter to rebind every row.
 */
package com.sybero.phone.cleaner.ui.activity

internal class AddFileRecommendationsRefresh(private val activity: HomeActivity) {
    fun update() {
        activity.recommendedAdapter.notifyDataSetChanged()
    }
}
