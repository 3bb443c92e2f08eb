/*
 * Renders a flat list of tool categories in a RecyclerView, with title rows and item rows mixed in
 * list order. getItemViewType maps each element's subtype to a view type, onCreateViewHolder
 * inflates the matching binding, and onBindViewHolder casts the element back according to the
 * holder it receives. Clicks on item rows go to the onItemClick lambda passed to the constructor.
 */
package app.zalmenia.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CategoryTitleBinding
import app.ui.binding.MultiLayoutBinding
import app.ui.callbacks.ActionClickListener
import com.alnoto.domain.model.other.ToolCategoryLayout

class ToolCategoryAdapter(
    private val items: ArrayList<ToolCategoryLayout>,
    private val onItemClick: (ToolCategoryLayout.Item) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_TITLE = 0
        private const val TYPE_ITEM = 1
    }

    override fun getItemCount(): Int = items.size

    /**
     * This when is an expression with no else branch, so it must be exhaustive, which means these
     * two is-checks cover every kind of ToolCategoryLayout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ToolCategoryLayout.CategoryTitle -> TYPE_TITLE
            is ToolCategoryLayout.Item -> TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_TITLE -> {
                val binding = CategoryTitleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CategoryTitleHolder(binding)
            }
            TYPE_ITEM -> {
                val binding = MultiLayoutBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                CategoryItemHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CategoryTitleHolder -> {
                // The cast holds because a CategoryTitleHolder is only created, and only reused,
                // for the title view type that getItemViewType gives CategoryTitle elements.
                val item = items[position] as ToolCategoryLayout.CategoryTitle
                holder.binding.apply {
                    iconImage.setImageResource(item.icon)
                    titleText.text = root.context.getString(item.title)
                }
            }

            is CategoryItemHolder -> {
                val item = items[position] as ToolCategoryLayout.Item
                holder.binding.apply {
                    (rightView as ImageView).setImageResource(item.icon)
                    titleText.text = root.context.getString(item.title)
                    (subtitleText as TextView).text = root.context.getString(item.body)

                    // A new listener is set on every bind, replacing the one left from the row's
                    // previous use when the holder is recycled.
                    root.setOnClickListener(ActionClickListener(6, onItemClick, item))

                    // The order matters: the premium block runs second and wins. With isNew and
                    // isPremium both true, the row ends with imageView visible and leftView gone.
                    // With both false, both views are hidden.
                    if (item.isNew) {
                        leftView!!.visibility = View.VISIBLE
                        imageView!!.visibility = View.GONE
                    }else{
                        leftView!!.visibility = View.GONE
                    }

                    if(item.isPremium){
                        imageView!!.visibility = View.VISIBLE
                        leftView!!.visibility = View.GONE
                    }else{
                        imageView!!.visibility = View.GONE
                    }

                }
            }
        }
    }

}
