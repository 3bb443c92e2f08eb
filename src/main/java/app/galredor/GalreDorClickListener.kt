/*
 * Routes clicks on the notification screen to GalreDorActivity, choosing the action by the type
 * fixed at construction. The actions are going back, opening notification-listener settings
 * followed by a guide screen, hiding the permission banner and rechecking access, reloading an
 * alert dialog's content, and clearing all notifications.
 */
package app.galredor

import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.sybero.phone.cleaner.databinding.ActivityGalreDorBinding
import com.sybero.phone.cleaner.ui.activity.galredor.GalreDorActivity
import com.sybero.phone.cleaner.ui.activity.CommonPermissionGuideActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GalreDorClickListener(
    val activity: GalreDorActivity,
    val type: Int
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                activity.handleBack()
            }
            1 -> {
                activity.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
                // The cleanup runnable is posted to the activity's handler, and the guide activity
                // is started after the settings screen.
                activity.handler.post(activity.cleanupRunnable)
                activity.startActivity(
                    Intent(
                        activity,
                        CommonPermissionGuideActivity::class.java
                    )
                )
            }
            2 -> {
                (activity.binding as ActivityGalreDorBinding).permissionBanner.isVisible =
                    false
                activity.updateNotificationAccessState()
            }
            3 -> {
                val dialog = activity.alertDialog
                // Content reloads only when the dialog exists and is not showing, using the
                // dialog's own lifecycle scope on IO.
                if (dialog != null && !dialog.isShowing) {
                    activity.alertDialog?.let {
                        it.lifecycleScope.launch(Dispatchers.IO) {
                            it.loadContent()
                        }
                    }
                }
            }
            else -> {
                val viewModel = activity.viewModel
                // Clearing runs in viewModelScope, so it is tied to the view model rather than the
                // activity's lifecycle.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.clearAllNotifications()
                }
            }
        }
    }
}
