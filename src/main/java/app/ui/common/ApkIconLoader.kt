/*
 * Reads the icon from an APK file on disk, which need not be installed, and shows it in an
 * ImageView. The archive is parsed on the caller's dispatcher, and only the view update moves to
 * Main; any exception is printed and leaves the view unchanged.
 */
package app.ui.common

import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadApkIcon(
    loader: BaseFileAdapter,
    imageView: ImageView,
    apkPath: String
) {
    try {
        val packageManager = imageView.context.packageManager
        // An archive's icon only loads once its source paths point at the file
        val drawable = try {
            val packageInfo = packageManager.getPackageArchiveInfo(apkPath, 0)
            packageInfo?.applicationInfo?.apply {
                sourceDir = apkPath
                publicSourceDir = apkPath
            }?.loadIcon(packageManager)
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed parse gives no icon rather than stopping the load.
            null
        }
        withContext(Dispatchers.Main) {
            // With no icon the view keeps whatever image it already showed.
            if (drawable != null) {
                imageView.setImageDrawable(drawable)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
