/*
 * Lets a caller react to a successful Glide image load without taking over how the image is shown.
 */
package app.animation2

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Runs [onLoaded] once Glide has the image ready; Glide still sets it on the view. */
class GlideLoadCallback(private val onLoaded: () -> Unit) : RequestListener<Drawable> {
    /**
     * Returning false lets Glide handle the failure as usual, and onLoaded is not run.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean = false

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        onLoaded()
        // False tells Glide the event is unhandled, so it still puts the image on the target.
        return false
    }
}
