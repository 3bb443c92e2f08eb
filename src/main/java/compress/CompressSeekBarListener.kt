/*
 * Redraws the seek bar thumb on every progress change, enlarging and rotating it with the
 * position. On release, the listener snaps the bar to one of three positions. If that step differs
 * from the stored compression type, it applies the new level to the activity. Dragging only
 * changes the thumb; the level is chosen in onStopTrackingTouch through classifyProgress and then
 * applyType.
 */
package compress

import android.animation.ObjectAnimator
import com.sybero.phone.cleaner.R
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.widget.SeekBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toDrawable
import com.sybero.phone.cleaner.ui.activity.JalriViaActivity
import com.alnoto.domain.model.other.CompressionType

class CompressSeekBarListener(val activity: JalriViaActivity) :
    SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Thumb drawable resource
        val thumb = AppCompatResources.getDrawable(activity, R.drawable.compress_seek_thumb)

        // The thumb grows with the seek position
        val newSize = (thumb?.intrinsicHeight ?: 100) + ((seekBar?.progress ?: 100) / 4)

        // Width and height both take newSize, so the thumb is square: with an intrinsic height of
        // 40 and progress 100 the side is 40 + 100 / 4 = 65 pixels.
        val drawable = thumb?.let {
            val d = it
            val width = (if ((newSize) > 0) newSize else null) ?: d.intrinsicHeight
            val height = (if ((newSize) > 0) newSize else null) ?: d.intrinsicHeight

            // An ARGB_8888 BitmapDrawable is reused, or scaled if its size differs; any other
            // drawable falls through to the run block, which renders it into a new bitmap.
            val bitmap = (if (d is BitmapDrawable) {
                val bm = d.bitmap ?: throw IllegalArgumentException("bitmap is null")
                if (bm.config == Bitmap.Config.ARGB_8888) {
                    if ((width == bm.width) && (height == bm.height))
                        bm
                    else
                        Bitmap.createScaledBitmap(bm, width, height, true)
                }
                else
                    null
            }
            else
                null) ?: run {
                    // The drawable's bounds are saved and restored around the draw, so the
                    // temporary rendering bounds do not stay on it.
                    val oldBounds = d.copyBounds()
                    val oldLeft = oldBounds.left
                    val oldTop = oldBounds.top
                    val oldRight = oldBounds.right
                    val oldBottom = oldBounds.bottom
                    val bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    d.setBounds(0,0,width, height)
                    val canvas = Canvas(bm)
                    d.draw(canvas)
                    d.setBounds(oldLeft,oldTop,oldRight,oldBottom)
                    bm
                }
            bitmap
        }

        // The thumb turns by 3.6 degrees per progress step
        val bitmap : Bitmap = drawable?.let {
            // Rotation is about the bitmap centre, and a rotated createBitmap is sized to the
            // rotated box, so angles off multiples of 90 enlarge it; progress 25 gives 90 degrees.
            val matrix = Matrix().apply { postRotate(progress * 3.6f,
                (it.width / 2).toFloat(), (it.height / 2).toFloat()
            ) }
            Bitmap.createBitmap(it, 0, 0,
                it.width, it.height, matrix, true)
        } ?: return

        // The new thumb's bounds are set to its intrinsic size before the seek bar takes it.
        seekBar?.setThumb(bitmap.toDrawable(activity.resources).also {
            it.setBounds(0, 0,it.intrinsicWidth, it.intrinsicHeight)
        })
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val value: Int = classifyProgress(seekBar)
        // If the snapped step equals the current type's value nothing else runs, so releasing on
        // the same level does not recompress.
        if (JalriViaActivity.compressionType.value == value) return else return applyType(value)
    }

    // Snaps the bar to the nearest of three steps and returns the step index
    private fun classifyProgress(seekBar: SeekBar?): Int {
        // Elvis binds tighter than the comparison, so a null bar counts as 0; the thresholds are
        // strict, so 70 and 30 both give step 1; each animation changes progress, which calls
        // onProgressChanged again and redraws the thumb.
        return when {
            seekBar?.progress ?: 0 > 70 -> {
                ObjectAnimator.ofInt(seekBar, "progress", 100).setDuration(100).start()
                2
            }
            seekBar?.progress ?: 0 < 30 -> {
                ObjectAnimator.ofInt(seekBar, "progress", 0).setDuration(100).start()
                0
            }
            else -> {
                ObjectAnimator.ofInt(seekBar, "progress", 50).setDuration(100).start()
                1
            }
        }
    }

    private fun applyType(value: Int) {
        activity.highlightCompressionLevel(value)
        // The static compression type is updated before compressImage is called.
        JalriViaActivity.compressionType = CompressionType.getEnumFromValue(value)
        activity.compressImage(isCompressed = true)
    }
}
