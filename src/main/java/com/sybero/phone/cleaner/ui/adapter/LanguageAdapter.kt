/*
 * Shows one selectable card per language, with a coloured stroke on the chosen one. bind strokes
 * items flagged isSelected and remembers their holder; a click clears the stroke on the remembered
 * holder, strokes the clicked card, remembers it and reports the item. The two stroke colours are
 * resolved from the theme when a holder's binding is set up.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup

import com.sybero.phone.cleaner.base.BaseAdapters
import com.sybero.phone.cleaner.base.BaseViewHolder
import com.sybero.phone.cleaner.databinding.SelectLanguageLayoutBinding
import com.google.android.material.R
import com.alnoto.domain.model.LanguageModel

class LanguageAdapter(
    languageList: ArrayList<LanguageModel>,
    private val onLanguageClick: (LanguageModel) -> Unit
) : BaseAdapters<SelectLanguageLayoutBinding, LanguageModel>(languageList) {

    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> SelectLanguageLayoutBinding
        get() = SelectLanguageLayoutBinding::inflate

    /**
     * The holder whose card currently shows the selected stroke; it is the only one unSelectView
     * resets.
     */
    private var viewHolder: BaseViewHolder<SelectLanguageLayoutBinding>? = null
    private var selectedColor: Int = 0
    private var defaultColor: Int = 0

    /**
     * Resets only the remembered holder; other cards keep whatever stroke they were last bound
     * with.
     */
    private fun unSelectView() {
        viewHolder?.binder?.parentCard?.strokeColor = defaultColor
    }

    override fun bind(
        binding: SelectLanguageLayoutBinding,
        item: LanguageModel,
        position: Int,
        holder: BaseViewHolder<SelectLanguageLayoutBinding>
    ) {
        binding.apply {

            ivFlag.setImageResource(item.countryImage)
            tvCountryName.text = item.countryName
            tvLanguageName.text = "(${item.languageName})"

            if (item.isSelected) {
                viewHolder = holder
                parentCard.strokeColor = selectedColor
            } else {
                parentCard.strokeColor = defaultColor
            }

            // The item's isSelected flag is left unchanged here; only strokes and the remembered
            // holder change before the callback runs.
            holder.itemView.setOnClickListener {
                unSelectView()
                binding.parentCard.strokeColor = selectedColor
                viewHolder = holder
                onLanguageClick.invoke(item)
            }
        }
    }

    /**
     * Both colours stay 0 until this runs; passing true lets resolveAttribute follow references
     * down to the final colour value in data.
     */
    override fun viewHolder(binder: SelectLanguageLayoutBinding) {
        super.viewHolder(binder)

        val colorOfPrimary = TypedValue()
        val colorOfPrimaryContainer = TypedValue()

        binder.root.context.theme.resolveAttribute(
            R.attr.colorPrimaryContainer,
            colorOfPrimary,
            true
        )

        binder.root.context.theme.resolveAttribute(
            R.attr.colorPrimary,
            colorOfPrimaryContainer,
            true
        )

        // selectedColor ends up as the theme's colorPrimary and defaultColor as
        // colorPrimaryContainer, because each TypedValue was filled with the other attribute.
        selectedColor = colorOfPrimaryContainer.data
        defaultColor = colorOfPrimary.data


    }

}
