/*
 * Shows embedded artwork bytes in the holder's subtitleText view, cast to ShapeableImageView,
 * after passing that view to the adapter's showIconOnly. AlbumArtworkFetch calls it on the main
 * thread, which Glide needs for into.
 */
package app.artwork

import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.MultiLayoutBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.android.material.imageview.ShapeableImageView

class EmbeddedArtworkLoader(
    private val owner: QuickScanAdapter,
    private val holder: MultiLayoutBinding,
    private val pictureBytes: ByteArray
) {
    fun run() {
        owner.showIconOnly(
            binding = holder,
            view = holder.subtitleText as ShapeableImageView
        )

        // Glide is tied to the root layout's context, caches the decoded resource on disk, and
        // uses a 24 ms cross-fade factory with cross-fading turned off.
        Glide.with((holder.rootView as ConstraintLayout).context)
            .load(pictureBytes)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .transition(DrawableTransitionOptions.with(DrawableCrossFadeFactory.Builder(24).setCrossFadeEnabled(false).build()))
            .into(holder.subtitleText as ShapeableImageView)

        Glide.with((holder.subtitleText as ShapeableImageView).context)
            .load(pictureBytes)
            .into(holder.subtitleText as ShapeableImageView)
    }
}
