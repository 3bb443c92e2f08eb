/*
 * Updates the WhatsApp manager listing views from an observed value whose type depends on
 * caseIndex. Case 0 takes a selection-totals model, case 1 a loading Boolean, case 2 the list of
 * groups, and any other index a select-all Boolean. Each value is cast without a check, so pairing
 * an index with the wrong source throws. Case 1 only hides the list while loading; case 2 later
 * decides whether the list or the empty layout is visible. Every call returns Unit.
 */
package app.ui.callbacks

import android.text.format.Formatter
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.whatsappmanagerlisting.WhatsappManagerNewListingActivity
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerTotalSelectedModel
import databinding.WhatsappManagerListingBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WhatsappListingObserver(
    private val activity: WhatsappManagerNewListingActivity,
    private val caseIndex: Int,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (caseIndex) {
            0 -> {
                val totalSelected = value as WhatsappManagerTotalSelectedModel
                // Byte counts become localized, human-readable sizes before being placed into the
                // header text.
                val totalSizeFormatted = Formatter.formatFileSize(activity, totalSelected.totalSize)
                val binding = activity.binding as WhatsappManagerListingBinding
                val title = "${totalSelected.totalCount} ${activity.getString(R.string.files)} ($totalSizeFormatted)"
                binding.totalFilesText.text = title

                // The selection bar shows only while at least one file is selected. The select-all
                // box is checked only when every file is selected, so 3 of 5 leaves it unchecked
                // and 5 of 5 checks it.
                if (totalSelected.selectedCount > 0) {
                    val selectedSizeFormatted = Formatter.formatFileSize(activity, totalSelected.selectedSize)
                    binding.selectAllCheckBox.isChecked =
                        totalSelected.selectedCount == totalSelected.totalCount
                    binding.selectedFilesText.text =
                        "${totalSelected.selectedCount} ${activity.getString(R.string.selected)} ($selectedSizeFormatted)"
                    binding.selectionActionLayout.visibility = View.VISIBLE
                } else {
                    // With nothing selected, the action bar is hidden and select-all is cleared,
                    // even if it had been checked.
                    binding.selectionActionLayout.visibility = View.GONE
                    binding.selectAllCheckBox.isChecked = false
                }
            }

            1 -> {
                val isChecked = value as Boolean
                val binding = activity.binding as WhatsappManagerListingBinding
                if (isChecked) {
                    // While loading, the list container is hidden. When loading ends, only the
                    // loader is hidden, because the list's visibility is set by case 2.
                    binding.loadingLayout.visibility = View.VISIBLE
                    binding.listContainer.visibility = View.GONE
                } else {
                    binding.loadingLayout.visibility = View.GONE
                }
            }

            2 -> {
                val groups = value as List<*>
                val binding = activity.binding as WhatsappManagerListingBinding
                // An empty list shows the empty layout and resets the selection UI, since nothing
                // can be selected.
                if (groups.isEmpty()) {
                    binding.listContainer.visibility = View.GONE
                    (binding.emptyLayout.rootLayout as ConstraintLayout).visibility = View.VISIBLE
                    binding.selectionActionLayout.visibility = View.GONE
                    binding.selectAllCheckBox.isChecked = false
                } else {
                    binding.listContainer.visibility = View.VISIBLE
                    (binding.emptyLayout.rootLayout as ConstraintLayout).visibility = View.GONE
                    // The listing is loaded on the IO dispatcher inside lifecycleScope, so the
                    // work is cancelled when the activity's lifecycle ends.
                    activity.lifecycleScope.launch(Dispatchers.IO) { loadListing(activity, groups) }
                }
                // onListChanged runs for both empty and non-empty lists. In the non-empty case it
                // runs right after the load is launched, not after the load finishes.
                activity.onListChanged()
            }

            else -> {
                val selectAll = value as Boolean
                val binding = activity.binding as WhatsappManagerListingBinding
                // Any other index mirrors the observed select-all state onto the checkbox.
                binding.selectAllCheckBox.setChecked(selectAll)
            }
        }
        return Unit
    }
}
