/*
 * Swaps the shimmering loading view for the content view, writes the selected and total counts,
 * and stores the given list as the activity's selectedNotifications. If the activity has an alert
 * dialog, a coroutine on the IO dispatcher in the dialog's lifecycle scope asks it to show that
 * list. The class touches views, so it must run on the main thread, and it does nothing once
 * loading was cancelled.
 */
package app.galredor

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.galredor.GalreDorActivity
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationListUpdater(
    private val activity: GalreDorActivity,
    private val selectedCount: Int,
    private val appList: ArrayList<AppManagerModel>
) {
    suspend operator fun invoke() {
        // Leave the screen untouched once loading was cancelled
        if (activity.viewModel.notificationData.loadingCancelled.value == true) return

        val binding = activity.binding
        val transitionSet = AutoTransition()
        TransitionManager.beginDelayedTransition(binding.root, transitionSet)
        binding.loadingView.setVisibility(View.GONE)
        binding.contentView.setVisibility(View.VISIBLE)
        binding.loadingView.stopShimmer()
        binding.selectedCountText.text = String.format(activity.getString(R.string.text_selected_app), selectedCount.toString())
        // The total shown here is the size of the passed list, not of the view model's list.
        binding.totalCountText.text = String.format(activity.getString(R.string.count_apps_selected), appList.size.toString())
        // Replaces rather than appends, so calling this twice leaves each app in the list once.
        activity.selectedNotifications.clear()
        activity.selectedNotifications.addAll(appList)
        val dialog = activity.alertDialog
        if (dialog != null) {
            // The dialog gets the activity's own list object, not a copy, so later changes to
            // selectedNotifications are visible to it.
            val notificationAppList = activity.selectedNotifications
            dialog.lifecycleScope.launch(Dispatchers.IO) {
                dialog.showApps(notificationAppList)
            }
        }
    }
}
