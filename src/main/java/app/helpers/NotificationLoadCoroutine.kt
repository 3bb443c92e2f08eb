/*
 * Builds up to four icon bitmaps for the given notification entries and passes them, with the
 * total entry count, to AppUtils.showCleanerNotification. Each entry's app icon is read from the
 * package manager by its package name and converted with AppUtils.drawableToBitmap. The group icon
 * resource stands in whenever that lookup throws. Any other exception ends load without a
 * notification.
 */
package app.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.alnoto.domain.model.dbmodel.notificationmanager.NotificationsModel
import com.sybero.phone.cleaner.R
import kotlinx.coroutines.CoroutineScope

class NotificationLoadCoroutine(
    private val bitmapList: List<NotificationsModel>,
    private val context: Context

) {
    suspend fun CoroutineScope.load() {
        val appIconIds = ArrayList<Bitmap>()
        try {
            // With more than four entries, three app icons are used and the fourth slot holds the
            // group icon. For example, 7 entries give 3 icons plus the group icon, while the count
            // passed on stays 7.
            if (bitmapList.size > 4) {
                bitmapList.take(3).forEach {
                    appIconIds.add(
                        try {
                            AppUtils.drawableToBitmap(
                                context.packageManager.getApplicationIcon(
                                    it.appPackage
                                )
                            )
                        } catch (e: Exception) {
                            BitmapFactory.decodeResource(
                                context.resources,
                                R.drawable.ic_group_icon,
                                BitmapFactory.Options()
                            )
                        }
                    )
                }
                appIconIds.add(
                    BitmapFactory.decodeResource(
                        context.resources,
                        R.drawable.ic_group_icon,
                        BitmapFactory.Options()
                    )
                )
                AppUtils.showCleanerNotification(
                    context,
                    bitmapList.size,
                    appIconIds
                )

            } else {
                // With four or fewer entries, each gets its own icon, so 2 entries give exactly 2
                // bitmaps.
                bitmapList.take(4).forEach {
                    appIconIds.add(
                        try {
                            AppUtils.drawableToBitmap(
                                context.packageManager.getApplicationIcon(
                                    it.appPackage
                                )
                            )
                        } catch (e: Exception) {
                            BitmapFactory.decodeResource(
                                context.resources,
                                R.drawable.ic_group_icon,
                                BitmapFactory.Options()
                            )
                        }
                    )
                }

                AppUtils.showCleanerNotification(context, bitmapList.size, appIconIds)
            }
        } catch (e: Exception) {
            // A failure anywhere above, including inside showCleanerNotification, is swallowed and
            // load returns quietly.
            return
        }

    }


}
