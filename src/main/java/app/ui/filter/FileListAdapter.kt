/*
 * Adapts a list of mixed item objects to one of four row layouts, chosen once by listType when the
 * adapter is built. The inflater property picks the binding factory at construction, and
 * inflater() hands it to the base adapter. bind then casts each binding and item to the types that
 * listType implies, so each factory and its branch in bind must stay paired. Type 0 fills a
 * what's-new card; types 1 and 2 load a thumbnail from a FileManagerModel path, and type 2 also
 * makes it clickable; type 3 loads one from a WhatsappManagerModel path.
 */
package app.ui.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerModel
import app.ui.binding.FileListItemBinding
import app.ui.binding.ImageListItemBinding
import app.ui.binding.ItemWhatsNewLayoutBinding
import com.sybero.phone.cleaner.base.BaseAdapters as BaseFileAdapter
import com.sybero.phone.cleaner.base.BaseViewHolder as BindingViewHolder
import app.ui.filemanager.FileListInflater
import app.ui.imagelist.ImageClickListener
import app.ui.imagelist.ImageListInflater
import app.ui.main.WhatsNewItem
import app.ui.navigation.FaqClickListener
import app.binding.inflater.FileListItemBindingInflater

class FileListAdapter(val listType: Int, datalist: List<Any>) : BaseFileAdapter<Any>(datalist) {
    /**
     * Fixed for the adapter's life. Types 1, 2 and 3 each get their own factory, while 0 and any
     * other value fall to the what's-new layout, so showing another kind of list needs a new
     * adapter.
     */
    val inflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding = when(listType) {
        1 -> FileListInflater
        2 -> ImageListInflater
        3 -> FileListItemBindingInflater
        else -> WhatsNewLayoutInflater
    }


    /**
     * Returns the factory fixed at construction, so every row of this adapter is built from the
     * same layout.
     */
    override fun inflater(): (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
        return inflater
    }

    /**
     * Runs for each row with the binding the factory made. The casts below throw
     * ClassCastException if the binding or the item does not match listType, for example a
     * FileManagerModel given to a type 0 adapter.
     */
    override fun bind(binding: ViewBinding, data: Any, position: Int, holder: BindingViewHolder) {
        when(listType) {
            0 -> { // what's new list
                val whatsNewBinding = binding as ItemWhatsNewLayoutBinding
                val item = data as WhatsNewItem
                
                // Exactly one type label is shown, chosen by the item type
                when (item.type.ordinal) {
                    0 -> {
                        // All three visibilities are set in every branch because views are reused,
                        // and a recycled row could otherwise keep the label of its previous item.
                        whatsNewBinding.firstTypeLabel.visibility = View.VISIBLE
                        whatsNewBinding.thirdTypeLabel.visibility = View.GONE
                        whatsNewBinding.secondTypeLabel.visibility = View.GONE
                    }
                    1 -> {
                        whatsNewBinding.firstTypeLabel.visibility = View.GONE
                        whatsNewBinding.thirdTypeLabel.visibility = View.GONE
                        whatsNewBinding.secondTypeLabel.visibility = View.VISIBLE
                    }
                    // Ordinal 2 shows only the third label. Any ordinal above 2 reaches the throw
                    // below, so a fourth item type needs its own branch before such items are
                    // listed.
                    2 -> {
                        whatsNewBinding.firstTypeLabel.visibility = View.GONE
                        whatsNewBinding.thirdTypeLabel.visibility = View.VISIBLE
                        whatsNewBinding.secondTypeLabel.visibility = View.GONE
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                
                // Common elements
                whatsNewBinding.titleText.text = item.title
                whatsNewBinding.descriptionText.text = item.description
                whatsNewBinding.iconImage.setImageResource(item.iconRes)
                
                // Action button: text and click listener are set even while it is hidden
                whatsNewBinding.actionBtn.visibility = if (item.showButton) View.VISIBLE else View.GONE
                whatsNewBinding.actionBtn.text = item.buttonText
                // The listener gets the item and a fixed 1. It replaces the previous listener on
                // every bind, so a recycled row never acts on the item it showed before.
                whatsNewBinding.actionBtn.setOnClickListener(FaqClickListener(item, 1))
            }
            1 -> { // file list
                val fileBinding = binding as FileListItemBinding
                val item = data as FileManagerModel

                // File rows only set the thumbnail, and loadImage receives the model's filePath
                // unchanged.
                loadImage(fileBinding.thumbnail, item.filePath)
            }
            2 -> { // image list
                val imageBinding = binding as ImageListItemBinding
                val item = data as FileManagerModel
				// The listener is given the bind-time position rather than the item. Because it is
				// replaced on every bind, a reused view carries the position of the row it
				// currently shows.
				imageBinding.thumbnail.setOnClickListener(ImageClickListener(position))
                loadImage(imageBinding.thumbnail, item.filePath)
            }
            else -> { // whatsapp list
                // Uses the same binding class as the file list, but the item is read as a
                // WhatsappManagerModel, so an adapter that ends up here must be given only such
                // items.
                val fileBinding = binding as FileListItemBinding
                val item = data as WhatsappManagerModel

                loadImage(fileBinding.thumbnail, item.filePath)
            }
        }
    }
}
