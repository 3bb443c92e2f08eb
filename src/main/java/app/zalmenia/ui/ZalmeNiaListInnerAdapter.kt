/*
 * Shows a mixed list as one plain TextView row per item, choosing the text by the item's type.
 */
package app.zalmenia.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel

/** The items of one clean-guide card, one row each: an app's name or a file's name. */
class ZalmeNiaListInnerAdapter(private val items: List<*>) :
    RecyclerView.Adapter<ZalmeNiaListInnerAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * Rows are bare TextViews with no layout params set here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // AppManagerModel shows appName, FileManagerModel shows fileName, and anything else shows
        // its toString(), so a null item shows the text null.
        holder.text.text = when (val item = items[position]) {
            is AppManagerModel -> item.appName
            is FileManagerModel -> item.fileName
            else -> item.toString()
        }
    }
}
