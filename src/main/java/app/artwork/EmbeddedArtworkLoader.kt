package app.artwork

import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.MultiLayoutBinding
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView

/**
 * Loads embedded artwork bytes into the row's subtitleText view, which must be a
 * ShapeableImageView or the casts throw.
 */
class EmbeddedArtworkLoader(
    private val owner: QuickScanAdapter,
    private val holder: MultiLayoutBinding,
    private val pictureBytes: ByteArray
) {
    fun run() {
        owner.showIconOnly(
            holder = holder,
            imageView = holder.subtitleText as ShapeableImageView
        )

        // Two Glide requests target the same view; the later one replaces the first, so only the
        // plain load ends up shown.
        Glide.with((holder.rootView as ConstraintLayout).context)
            .load(pictureBytes)
            .d(P1.l_2.d)
            .G(Y1.b_2().apply {
                x = P7.E_2(24, false)
            })
            .into(holder.subtitleText as ShapeableImageView)

        Glide.with((holder.subtitleText as ShapeableImageView).context)
            .load(pictureBytes)
            .into(holder.subtitleText as ShapeableImageView)
    }
}
