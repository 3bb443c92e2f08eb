package filemanager.adapter

import android.widget.CompoundButton
import androidx.lifecycle.viewModelScope
import app.dispatch.WhatsappViewModel
import app.ui.callbacks.WhatsappListingObserver
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerModel
import kotlinx.coroutines.launch

/**
 * A listener for handling selection changes in the checkbox of a WhatsApp Manager item.
 *
 * @param model The model associated with the checkbox.
 * @param adapter The adapter associated with the checkbox.
 * @param type The item layout the checkbox belongs to: grid (0) or list (1). Both behave the same.
 */
class SelectionCheckListener(
    private val model: WhatsappManagerModel,
    private val adapter: FileListAdapter,
    private val type: Int  // 0 -> grid item, 1 -> list item
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Only user taps are handled: when bind() sets isChecked from the model on a recycled
        // view, isPressed is false, so that programmatic change does not rewrite selection or post
        // to the view model.
        if (button.isPressed) {
            // Update the selection state in the model
            model.isSelected = isChecked

            // Check how many items are selected
            val count = adapter.items.count {
                (it as WhatsappManagerModel).isSelected
            }
            // Counts every item, so the list must hold only WhatsappManagerModel; an empty list
            // gives 0 == 0 and reports all selected.
            val isAllSelected = count == adapter.itemCount

            // Notify the selection change to the callback
            (adapter.callback as WhatsappListingObserver).onSelectionChanged(isAllSelected)

            // Post changes in the view model
            val viewModel = adapter.viewModel as WhatsappViewModel
            // The post runs in the view model's scope, so it is cancelled with the view model
            // rather than with this row's view.
            viewModel.viewModelScope.launch {
                viewModel.postChanges(model)
            }
        }
    }
}
