/*
 * Writes an installed app's icon, looked up by package name through PackageManager, to a PNG named
 * after the package in the private files directory. IconBitmaps turns the drawable into a bitmap.
 * Any exception is caught and ignored, so the caller gets no sign of failure.
 */
package app.icons

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import kotlin.io.use

class AppLabelLoader(
    private val context: Context,
    private val packageName: String
) {
    // Stores the app's icon as a PNG in the cache folder unless it is already there
    fun invokeSuspend() {
        try {
            val cacheDir = File(context.filesDir, "appcache")
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            val file = File(cacheDir, "$packageName.png")
            // An existing file ends the call early, so an icon that changes later is not written
            // again.
            if (file.exists()) return
            val drawable = context.packageManager.getApplicationIcon(packageName)
            val bitmap = IconBitmaps.toBitmap(drawable)
            FileOutputStream(file).use { stream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                stream.flush()
                stream.close()
            }
            // The bitmap is recycled only after compress has written it, and must not be used
            // again.
            bitmap.recycle()
        } catch (ignored: Exception) {
        }
    }
}
