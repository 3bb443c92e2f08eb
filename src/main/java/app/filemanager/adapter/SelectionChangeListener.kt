/*
 * Reacts to a file's checkbox changes. It stores the new selection flag, tells the adapter's
 * callback whether all rows are now selected, and asks the view model to persist the changed
 * entry.
 */
package app.filemanager.adapter

import android.widget.CompoundButton
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel

class SelectionChangeListener(private val model: FileManagerModel, private val  adapter : FileManagerAdapter, private                     val type:Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, value: Boolean) {
        // The isPressed check skips changes made in code, such as the adapter setting isChecked
        // during bind.
        if (button.isPressed) {
            model.isSelectedForCompress = value
            val selectedCount = adapter.fileList.count { it.isSelectedForCompress }
            // fileList is compared with itemCount; for example, 3 selected out of 3 items gives
            // true, and 2 out of 3 gives false.
            val allSelected = selectedCount == adapter.itemCount
            adapter.selectionState.invoke(allSelected)
            adapter.viewModel.persistSelection(model)

        }

    }
    }
