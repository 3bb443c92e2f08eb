/*
 * Shows each file's image as a square cell in a RecyclerView, sized so that visibleCount cells
 * span the list's width; Glide loads the picture from the file path on bind.
 */
package adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel

/** The compress screen's carousel: one photo per item, [visibleCount] items across the list. */
class ImageCompressorSnapperAdapter(
    private val visibleCount: Int,
    val files: List<FileManagerModel>
) : RecyclerView.Adapter<ImageCompressorSnapperAdapter.ImageHolder>() {

    class ImageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        /**
         * The side is the parent's current width split evenly, e.g. 1080 px over 3 gives 360 px
         * squares; visibleCount must not be zero.
         */
        val size = parent.width / visibleCount
        val image = ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return ImageHolder(image)
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        Glide.with(holder.image).load(files[position].filePath).into(holder.image)
    }

    override fun getItemCount(): Int = files.size
}
