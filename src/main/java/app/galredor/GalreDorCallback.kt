/*
 * Routes results from the notification screen back into GalreDorActivity, choosing behaviour by
 * the type fixed at construction and casting the untyped argument to match. Type 0 takes a loaded
 * notification list, copies it into the activity, submits it to the adapter and switches between
 * list and empty views with an animated transition. Type 1 removes one notification. Type 2 shows
 * a shimmer while loading or reloads apps once loading ends. Type 3 opens a ListingDialog wired
 * with new callbacks of types 4 and 1, and any other type opens the item's app and then removes
 * it.
 */
package app.galredor

import android.app.NotificationManager
import android.content.Context
import android.util.Log
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import app.dialogs.ListingDialog
import app.helpers.NotificationLoadCoroutine
import app.helpers.showToast
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.databinding.ActivityGalreDorBinding
import com.sybero.phone.cleaner.ui.activity.galredor.GalreDorActivity
import com.alnoto.domain.model.dbmodel.notificationmanager.NotificationsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GalreDorCallback(val activity: GalreDorActivity, val type: Int) : (Any?) -> Unit {


    override fun invoke(p1: Any?) {
        val notclass = activity
        when (type) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val notes = p1 as List<NotificationsModel>
                // Clearing before adding replaces the activity's copy, so repeated deliveries do
                // not pile up duplicate entries.
                notclass.notifications.clear()
                notclass.notifications.addAll(notes)

                if (notes.isEmpty()) {
                    // --- NO NOTIFICATIONS CASE ---
                    notclass.galreDorAdapter.differ.submitList(notes)

                    val nm = notclass.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // Cancels this app's posted notification with id 105 once the list is empty.
                    nm.cancel(105)

                    (notclass.binding as ActivityGalreDorBinding).apply {
                        // Animate the switch to the empty state
                        TransitionManager.beginDelayedTransition(root, AutoTransition())

                        listContainer.isVisible = false
                        footerLayout.isVisible = false
                        clearAllButton.isVisible = false
                        emptyLayout.isVisible = true
                    }
                } else {
                    // --- NOTIFICATIONS FOUND CASE ---
                    notclass.galreDorAdapter.differ.submitList(notes)

                    // The per-notification loader runs on the IO dispatcher in the activity's
                    // lifecycle scope, so it is cancelled when the activity is destroyed.
                    notclass.lifecycleScope.launch(Dispatchers.IO) {
                        with(NotificationLoadCoroutine(notes, notclass)) { load() }
                    }

                    (notclass.binding as ActivityGalreDorBinding).apply {
                        // The transition must begin before the visibility changes so
                        // AutoTransition can animate from the old layout to the new one.
                        TransitionManager.beginDelayedTransition(root, AutoTransition())

                        listContainer.isVisible = true
                        clearAllButton.isVisible = true
                        footerLayout.isVisible = true
                        emptyLayout.isVisible = false
                    }
                }
            }
            1 -> {
                val data = p1 as NotificationsModel
                notclass.viewModel.removeNotification(data)
            }
            2 -> {
                if (p1 as Boolean) {
                    Log.e("NOTIFICAITON_ALL_LIST", "IS_LOADING")

                    (notclass.binding as ActivityGalreDorBinding).apply {
                        loadingView.isVisible = true
                        // isInvisible keeps contentView's layout space, so showing the shimmer
                        // does not shift surrounding views.
                        contentView.isInvisible = true

                        loadingView.startShimmer()
                    }

                } else {
                    // A false flag means loading has finished, and the app list is reloaded off
                    // the main thread.
                    notclass.lifecycleScope.launch(Dispatchers.IO) {
                        notclass.loadNotificationApps()
                    }
                }
            }
            3 -> {
                val data = p1 as NotificationsModel
                // The dialog gets a type 4 callback, which opens the app and then removes the
                // item, and a type 1 callback, which only removes it.
                notclass.bottomSheetDialog = ListingDialog(
                    notclass,
                    data,
                    GalreDorCallback(notclass, 4),
                    GalreDorCallback(
                        notclass,
                        1
                    )
                )

                notclass.bottomSheetDialog?.show()
            }
            else -> {
                val item = p1 as NotificationsModel

                val intent = notclass.packageManager.getLaunchIntentForPackage(item.appPackage)
                // Checking resolveActivity avoids starting an intent that no activity can handle,
                // and a toast is shown instead.
                if (intent != null && intent.resolveActivity(notclass.packageManager) != null) {
                    notclass.startActivity(intent)
                } else {
                    showToast(notclass, notclass.getString(R.string.no_available_app_open))
                }
                // The item is removed whether or not its app could be opened.
                notclass.viewModel.removeNotification(item)
            }
        }
    }
}
