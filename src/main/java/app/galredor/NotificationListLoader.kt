/*
 * Sorts the view model's notification app list in place by lowercased app name, counts the
 * selected entries, and passes that count to NotificationCountUpdater on the main dispatcher.
 * Because the sort is in place, every later reader of appList sees the new order. No cancellation
 * flag is checked here.
 */
package app.galredor

import com.sybero.phone.cleaner.ui.activity.galredor.GalreDorActivity
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationListLoader(private val activity: GalreDorActivity) {

    suspend operator fun invoke() {
        activity.viewModel.notificationData.appList.sortWith(compareBy<AppManagerModel> { (_, appName) ->
            appName.lowercase(
                Locale.getDefault()
            )
        })

        val size = activity.viewModel.notificationData.appList.size
        var selectedCount = 0
        for (index in 0 until size) {
            // The !! throws NullPointerException if any slot in the list is null.
            if (activity.viewModel.notificationData.appList[index]!!.isSelected) {
                selectedCount++
                if (selectedCount < 0) {
                    throw ArithmeticException()
                }
            }
        }

        withContext(Dispatchers.Main) {
            NotificationCountUpdater(activity, selectedCount)()
        }
    }
}
