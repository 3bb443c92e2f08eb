/*
 * Binds each QuestionOptions to a plain MaterialCheckBox and keeps the selection in the options'
 * own isSelected flags, which selectedOptions later reads.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alnoto.domain.model.remote.QuestionOptions
import com.google.android.material.checkbox.MaterialCheckBox

/**
 * The options of one survey question as check boxes; a "singleSelection" question keeps at most
 * one option selected. [onOtherSelected] is told whether an "Other" option is selected.
 */
class SurveyMultipleChoiceListingAdapter(
    val options: ArrayList<QuestionOptions>,
    val selectionType: String,
    private val onOtherSelected: (Boolean) -> Unit
) : RecyclerView.Adapter<SurveyMultipleChoiceListingAdapter.OptionViewHolder>() {

    class OptionViewHolder(val checkBox: MaterialCheckBox) : RecyclerView.ViewHolder(checkBox)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionViewHolder(MaterialCheckBox(parent.context))

    override fun getItemCount() = options.size

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = options[position]
        holder.checkBox.text = option.option
        holder.checkBox.isChecked = option.isSelected
        // Reads the box's state after the click has toggled it, so clicking an unchecked box gives
        // checked as true.
        holder.checkBox.setOnClickListener {
            val checked = holder.checkBox.isChecked
            // Clearing all flags first and then setting the clicked one leaves exactly that option
            // selected, and the full refresh unchecks the other boxes on their next bind.
            // Unchecking in single mode only clears the clicked option.
            if (selectionType == "singleSelection" && checked) {
                options.forEach { it.isSelected = false }
                notifyDataSetChanged()
            }
            option.isSelected = checked
            // Matches "other" ignoring case, so "Other" and "OTHER" both count.
            onOtherSelected(options.any { it.isSelected && it.option.equals("other", true) })
        }
    }

    /** The chosen options' texts. */
    fun selectedOptions() = options.filter { it.isSelected }.map { it.option }
}
