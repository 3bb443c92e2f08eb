/*
 * Draws any drawable into a bitmap with androidx toBitmap, at the drawable's intrinsic size.
 */
package app.icons

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap

/**
 * Draws an app icon into a bitmap that AppLabelLoader stores as a PNG.
 */
object IconBitmaps {
    fun toBitmap(drawable: Drawable): Bitmap = drawable.toBitmap()
}
