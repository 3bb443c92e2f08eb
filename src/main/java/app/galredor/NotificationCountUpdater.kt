/*
 * Rewrites the selected and total app count labels on the activity's binding. The selected count
 * comes from the caller, and the total is read from the view model's list at call time. It touches
 * views, so it must run on the main thread.
 */
package app.galredor

import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.galredor.GalreDorActivity

class NotificationCountUpdater(
    private val activity: GalreDorActivity,
    private val selectedCount: Int
) {

    suspend operator fun invoke() {
        val binding = activity.binding
        val transitionSet = AutoTransition()
        // This starts before the text changes so that any resulting layout shift is animated.
        TransitionManager.beginDelayedTransition(binding.root, transitionSet)
        activity.binding.selectedCountText.text = String.format(activity.getString(R.string.text_selected_app), selectedCount.toString())
        activity.binding.totalCountText.text = String.format(activity.getString(R.string.count_apps_selected), activity.viewModel.notificationData.appList.size.toString())
    }
}
