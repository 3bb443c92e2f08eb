/*
 * Lists filter groups; each row shows a title and a nested flexbox list of chips served by a new
 * FilterChildAdapter. The three nullable fields filterType, sortType and dateRange are set from
 * outside and decide which row positions bind hides. A hidden row is collapsed to GONE with
 * zero-size layout params. Chip selections reach the outer FilterCallback through
 * FilterSelectCallback, which carries the row position. Changes to these fields only affect rows
 * bound afterwards.
 */
package app.ui.filter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.alnoto.domain.model.other.FilterListModel
import app.ui.binding.ItemFilterParentLayoutBinding
import com.sybero.phone.cleaner.base.BaseAdapters as BaseFileAdapter
import com.sybero.phone.cleaner.base.BaseViewHolder as BindingViewHolder
import app.ui.main.FilterCallback
import app.ui.model.DateRange
import app.ui.model.FileType
import app.ui.model.SortBy

class FilterParentAdapter(filterList: ArrayList<FilterListModel>, val listener: FilterCallback) : BaseFileAdapter<FilterListModel>(filterList) {
	val bindingInflater = FilterParentLayoutInflater

	/**
	 * Reassigned on every bind, so it refers to the child adapter of the row bound last rather
	 * than to any particular group.
	 */
	lateinit var childAdapter: FilterChildAdapter
	var filterType: SortBy? = null
	var sortType: FileType? = null
	var dateRange: DateRange? = null


	override fun bind(binding: ViewBinding, data: FilterListModel, position: Int, holder: BindingViewHolder) {
		val parentBinding = binding as ItemFilterParentLayoutBinding
		val item = data

		Log.e(
			"PrintFilterPosition",
			"PrintFilterPosition = $position"
		)

		// Rows 2, 4 and 5 are only shown for the sort types they belong to
		filterType?.let { type ->
			if(position == 2 && type != SortBy.SIZE){
				// For example, with SIZE row 2 shows and rows 4 and 5 hide, and with LAST_USED row
				// 5 shows and rows 2 and 4 hide.
				holder.itemView.visibility = View.GONE
				// Zero-size params are needed along with GONE so the list leaves no gap. The else
				// branch restores full size because a recycled view may have been collapsed.
				holder.itemView.layoutParams = RecyclerView.LayoutParams(0,0)
			}else if(position == 4 && (type != SortBy.SCREEN_TIME && type != SortBy.TIMES_OPENED)){
				holder.itemView.visibility = View.GONE
				holder.itemView.layoutParams = RecyclerView.LayoutParams(0,0)
			} else if(position == 5 && type != SortBy.LAST_USED){
				holder.itemView.visibility = View.GONE
				holder.itemView.layoutParams = RecyclerView.LayoutParams(0,0)
			} else {
				holder.itemView.visibility = View.VISIBLE
				holder.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
			}
		}

		// Row 1 is only shown for one file type; row 4 also depends on the date range
		sortType?.let { type ->
			if(position == 1 && type.ordinal != 1) {
				// When both filterType and sortType are set, this block runs second and overwrites
				// the result above. For example, row 5 hidden for SIZE is shown again here unless
				// its own rules hide it. Row 1 stays only when the file type's ordinal is 1.
				holder.itemView.visibility = View.GONE
				holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
			} else{
				holder.itemView.visibility = View.VISIBLE
				holder.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

				// Checked only when the row was not hidden above. Row 4 stays when the date range
				// ordinal is 0 or 3 and hides for ordinal 1 or 2; other rows are forced visible.
				dateRange?.let {
					if(position == 4 && (it.ordinal != 0 && it.ordinal != 3)) {
						holder.itemView.visibility = View.GONE
						holder.itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
					} else{
						holder.itemView.visibility = View.VISIBLE
						holder.itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
					}
				}
			}
		}

		parentBinding.title.text = item.filterTitle

		// Ties this adapter to the row position, so a chip selection reports which group it came
		// from.
		val listener = FilterSelectCallback(this, position)

		// A new child adapter is created on every bind
		childAdapter = FilterChildAdapter(filterItemList = item.filterList, index = position, listener = listener)
		// A new layout manager is also built on every bind. Chips flow left to right, wrap onto
		// new lines and are packed to the start.
		val flexboxLayoutManager = FlexboxLayoutManager(parentBinding.root.context)
		flexboxLayoutManager.flexWrap = FlexWrap.WRAP
		flexboxLayoutManager.flexDirection = FlexDirection.ROW
		flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
		val recyclerView: RecyclerView = parentBinding.childRecyclerView
		recyclerView.layoutManager = flexboxLayoutManager
		recyclerView.adapter = childAdapter
	}

	override fun inflater(): (LayoutInflater, ViewGroup?, Boolean) -> ItemFilterParentLayoutBinding {
		return bindingInflater
	}
}
