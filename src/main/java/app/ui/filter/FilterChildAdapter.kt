/*
 * Shows either selectable filter chips or a list of languages. The mode is fixed by which
 * constructor built the adapter and is recorded in adapterType. Because both modes share the same
 * fields, four of them mean different things per mode, and bind, inflater and onBindingCreated all
 * branch on adapterType before reading them. In filter mode each row swaps between two cards by
 * the item's isSelected flag. In language mode onBindingCreated reads two theme colors that bind
 * then applies as card strokes; both colors stay 0 until onBindingCreated has run.
 */
package app.ui.filter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.alnoto.domain.model.other.FilerList
import com.alnoto.domain.model.other.LanguageModel
import com.sybero.phone.cleaner.R
import app.navigation.FilterItemClickListener
import app.ui.binding.DoubleCardBinding
import app.ui.binding.ItemFilterLayoutBinding
import com.sybero.phone.cleaner.base.BaseAdapters as BaseFileAdapter
import com.sybero.phone.cleaner.base.BaseViewHolder as BindingViewHolder
import app.ui.language.LanguageSelectCallback
import app.ui.languagelist.LanguageItemClickListener
import app.ui.languagelist.LanguageItemInflater

// Serves the filter items (adapterType 0) and the language list (adapterType 1)
class FilterChildAdapter : BaseFileAdapter<Any> {

    /**
     * Set by each constructor and returned by inflater(). Filter mode uses FilterLayoutInflater
     * and language mode uses LanguageItemInflater.
     */
    val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding

    // Parent position for filter items, selected stroke color for languages
    var indexOrSelectedColor = 0

    // Selection callback for filter items, holder of the selected language for languages
    var callbackOrHolder: Any? = null

    // Selected position for filter items, unselected stroke color for languages
    var selectedPositionOrStrokeColor = 0

    /**
     * Set to 0 by the filter constructor and 1 by the language one. Every branch tests only for 0,
     * so any other value takes the language path.
     */
    val adapterType: Int

    // Filter item list for filter items, selection listener for languages
    val itemsOrListener: Any?

    constructor(filterItemList: ArrayList<FilerList>, index: Int, listener: FilterSelectCallback) : super(filterItemList) {
        adapterType = 0
        itemsOrListener = filterItemList
        bindingInflater = FilterLayoutInflater
        this.indexOrSelectedColor = index
        this.callbackOrHolder = listener
        // -1 means no selected chip has been bound yet. bind overwrites it with the position of
        // each selected item it binds, so with several selected rows it holds the one bound last.
        this.selectedPositionOrStrokeColor = -1
    }

    /**
     * Leaves both color fields at 0 and callbackOrHolder null; onBindingCreated and bind fill them
     * later.
     */
    constructor(languageList: ArrayList<LanguageModel>, listener: LanguageSelectCallback) : super(languageList) {
        adapterType = 1
        itemsOrListener = listener
        this.bindingInflater = LanguageItemInflater
    }

    override fun bind(binding: ViewBinding, data: Any, position: Int, holder: BindingViewHolder) {
        // region 0
        if (adapterType == 0) {
            val filterItemBinding: ItemFilterLayoutBinding = binding as ItemFilterLayoutBinding
            val filterModel: FilerList = data as FilerList
            val isChecked = filterModel.isSelected
            val firstCard = filterItemBinding.firstCard
            val secondCard = filterItemBinding.secondCard
            // A selected item shows secondCard and hides firstCard. Both cards are set in each
            // branch so a reused row cannot keep the other card visible.
            if (isChecked) {
                selectedPositionOrStrokeColor = position
                secondCard.visibility = View.VISIBLE
                firstCard.visibility = View.GONE
            } else {
                firstCard.visibility = View.VISIBLE
                secondCard.visibility = View.GONE
            }

            secondCard.setText(filterModel.filterName)
            firstCard.setText(filterModel.filterName)

            // The selected card's listener takes no item or position. The unselected card's
            // listener gets the model, this adapter, the position, the binding and a fixed 1.
            secondCard.setOnClickListener(SelectedFilterClickListener())

            firstCard.setOnClickListener(FilterItemClickListener(filterModel, this, position, filterItemBinding, 1))
        }
         // endregion

        // region 1
        else {
            val languageBinding = binding as DoubleCardBinding
            val language = data as LanguageModel

            languageBinding.iconImage.setImageResource(language.countryImage)
            languageBinding.titleText.text = language.countryName
            // Wraps languageName in parentheses, so "English" is shown as "(English)".
            languageBinding.subtitleText.text = "${'('}${language.languageName}${')'}"

            val isChecked = language.isSelected

            // indexOrSelectedColor holds the theme's stroke_color and
            // selectedPositionOrStrokeColor holds primary_bg, both read in onBindingCreated. The
            // selected card gets the stroke color and every other card gets the background color.
            if (isChecked) {
                // Remembers the holder of the selected language; when several items are selected,
                // the one bound last wins.
                callbackOrHolder = holder
                languageBinding.secondCard.setStrokeColor(indexOrSelectedColor)
            } else {
                languageBinding.secondCard.setStrokeColor(selectedPositionOrStrokeColor)
            }

            holder.itemView.setOnClickListener(
                LanguageItemClickListener(
                    this,
                    languageBinding,
                    holder,
                    language
                )
            )
        }
        // endregion
    }

    override fun inflater(): (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
        return bindingInflater
    }

    override fun onBindingCreated(binder: ViewBinding) {

        // region 0
        if (adapterType == 0) {
            super.onBindingCreated(binder)
        }
         // endregion

        // region 1
        else {
            // Filter mode keeps the base behaviour, while language mode resolves two theme
            // attributes through the first card's context.
            val binding = binder as DoubleCardBinding
            val typedValue = TypedValue()
            val typedValue2 = TypedValue()
            val firstCard = binding.firstCard
            // With resolveRefs true the theme follows references to the final value. If an
            // attribute is missing, resolveAttribute returns false and data stays 0, which as a
            // color is fully transparent.
            firstCard.context.theme.resolveAttribute(R.attr.primary_bg, typedValue, true)
            firstCard.context.theme.resolveAttribute(R.attr.stroke_color, typedValue2, true)
            // Reassigned for every new binding, so the colors follow the theme of the card created
            // most recently.
            indexOrSelectedColor = typedValue2.data
            selectedPositionOrStrokeColor = typedValue.data
        }
         // endregion
    }
}
