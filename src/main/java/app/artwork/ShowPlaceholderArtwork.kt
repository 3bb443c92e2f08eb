/*
 * Sets the placeholder drawable on the holder's imageView after passing that view to showIconOnly.
 * AlbumArtworkFetch runs it on the main thread when the file has no embedded picture.
 */
package app.artwork

import com.sybero.phone.cleaner.R
import app.ui.binding.MultiLayoutBinding
import com.google.android.material.imageview.ShapeableImageView

class ShowPlaceholderArtwork(
    private val owner: QuickScanAdapter,
    private val holder: MultiLayoutBinding
) {
    fun run() {
        owner.showIconOnly(
            binding = holder,
            view = holder.imageView as ShapeableImageView
        )
        (holder.imageView as ShapeableImageView).setImageResource(R.drawable.album_art_placeholder)
    }
}
