/*
 * Makes an alphabetical copy of the view model's notification app list, counts its selected
 * entries, and hands both to NotificationListUpdater on the main dispatcher. It returns early when
 * the view model's loadingCancelled flag is set, so no UI work follows.
 */
package app.galredor

import android.util.Log
import com.sybero.phone.cleaner.ui.activity.galredor.GalreDorActivity
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationAppsLoader(private val activity: GalreDorActivity) {
    suspend operator fun invoke() {
        // Leave the screen untouched once loading was cancelled
        if (activity.viewModel.notificationData.loadingCancelled.value == true) return

        Log.e("NOTIFICAITON_ALL_LIST", "LOADED")
        // Sorting a copy leaves the view model's own list in its order.
        val notificationInfo = ArrayList(activity.viewModel.notificationData.appList)
        notificationInfo.sortWith(compareBy<AppManagerModel> { (_, appName) ->
            appName.lowercase(Locale.getDefault())
        })

        var selectedCount = 0
        for (appInfo in notificationInfo) {
            if (appInfo.isSelected) {
                // If the count overflows past Int.MAX_VALUE it turns negative, and
                // ArithmeticException is thrown.
                selectedCount++
                if (selectedCount < 0) {
                    throw ArithmeticException()
                }
            }
        }

        withContext(Dispatchers.Main) {
            NotificationListUpdater(activity, selectedCount, notificationInfo)()
        }
    }
}
