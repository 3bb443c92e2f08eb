/*
 * Sets every child in one parent group to the opposite of the parent's isAllSelected and records
 * each file path in the adapter's selectedPaths. It then saves those children through the view
 * model, syncs all groups and redraws on the main thread. The save is launched without being
 * awaited, so it can finish after the redraw.
 */
package app.artwork

import androidx.lifecycle.viewModelScope
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanRelationModel.QuickScanParentWithChild
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ToggleAllChildrenSelection(
    private val parent: QuickScanParentWithChild,
    private val owner: QuickScanAdapter
) {
    suspend fun run() {
        val childSelectionToSave = mutableListOf<QuickScanChildModel>()

        // If isAllSelected is true, every child is deselected and its path is mapped to false.
        val newSelection = !parent.parent.isAllSelected
        owner.selectedPaths.putAll(parent.children.map { it.apply { isSelected = newSelection }.filePath to newSelection })
        childSelectionToSave.addAll(parent.children)

        val viewModel = owner.viewModel
        viewModel.viewModelScope.launch {
            childSelectionToSave.forEach { viewModel.updateSelection(it) }
        }

        // Re-apply the stored selection state to every parent group in the list.
        owner.items.filterIsInstance<QuickScanParentWithChild>().forEach { pw ->
            pw.children.forEach { child ->
                child.isSelected = owner.selectedPaths[child.filePath] ?: child.isSelected
            }
            // Children whose path is missing from selectedPaths keep their own value before the
            // group goes to updateParentSelection.
            owner.updateParentSelection(pw)
        }

        withContext(Dispatchers.Main) {
            NotifyAdapterChanged(
                owner = owner
            ).run()
        }
    }
}
