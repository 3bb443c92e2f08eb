package app.zalmenia.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MultiLayoutBinding

/** Row holder for a tool on the Tools tab's list. */
class CategoryItemHolder(val binding: MultiLayoutBinding) : RecyclerView.ViewHolder(binding.root)
