package app.zalmenia.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CategoryTitleBinding

/** Row holder for a group title on the Tools tab's list. */
class CategoryTitleHolder(val binding: CategoryTitleBinding) : RecyclerView.ViewHolder(binding.root)
