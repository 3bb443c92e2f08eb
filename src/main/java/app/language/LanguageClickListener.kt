/*
 * Click handler for one language row: it resets the stroke on the previously selected row's card
 * and gives this row's card adapter.selectedColor. It then stores this holder as the selection and
 * hands the model to the adapter's payload, which must be a LanguageSelectCallback.
 */
package app.language

import android.view.View
import app.ui.binding.SelectLanguageLayoutBinding
import com.sybero.phone.cleaner.base.BaseViewHolder as BindingViewHolder
import app.ui.filter.FilterChildAdapter
import callbacks.LanguageSelectCallback
import com.alnoto.domain.model.other.LanguageModel

class LanguageClickListener(
    private val adapter: FilterChildAdapter,
    private val binding: SelectLanguageLayoutBinding,
    private val holder: BindingViewHolder,
    private val model: LanguageModel,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        (adapter.selectedHolder?.binding as SelectLanguageLayoutBinding?)?.secondCard?.setStrokeColor(adapter.selectedIndex)
        binding.secondCard.setStrokeColor(adapter.selectedColor)
        adapter.selectedHolder = holder
        (adapter.payload as LanguageSelectCallback).onLanguageSelected(model)
    }

}
