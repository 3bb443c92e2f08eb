/*
 * Routes clicks on the WhatsApp manager listing screen to its activity. caseIndex is fixed at
 * construction and picks the action: close, flip the sort order, select all, or delete. Deletion
 * goes through the confirmation dialog unless a stored boolean flag says to skip it.
 */
package app.ui.callbacks

import android.view.View
import com.sybero.phone.cleaner.ui.activity.whatsappmanagerlisting.WhatsappManagerNewListingActivity
import databinding.WhatsappManagerListingBinding
import model.CompressionType2
import n8.f_2

class WhatsappListingClickListener(
    private val activity: WhatsappManagerNewListingActivity,
    private val caseIndex: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (caseIndex) {
            0 -> activity.finish()
            // The icon rotation is taken from the order before it flips: Original gives 180
            // degrees and Reverse gives 0. The order then toggles, so two clicks restore both the
            // icon and the order.
            1 -> {
                (activity.binding as WhatsappManagerListingBinding).sortIcon.rotation =
                    if (activity.sortOrder == CompressionType2.Original) 180f else 0f
                activity.sortOrder = if (activity.sortOrder == CompressionType2.Original) {
                    CompressionType2.Reverse
                } else {
                    CompressionType2.Original
                }
                val adapter = activity.whatsAppListingGridAdapter
                f_2.I(adapter.items)
                // The whole adapter is refreshed because the item list is handled as a single unit
                // rather than per position.
                adapter.notifyDataSetChanged()
            }

            2 -> activity.onSelectAllClicked()
            // Cases 2 and 3 run the same select-all action.
            3 -> activity.onSelectAllClicked()
            else -> {
                // If the "SKIP DELETE ALERT" flag is true, files are deleted at once. Otherwise,
                // including when the flag was never stored, the confirmation dialog is shown.
                if (activity.getTinyDB().getBoolean("SKIP DELETE ALERT")) {
                    activity.deleteSelectedFiles()
                } else {
                    activity.confirmationDialog.show()
                }
            }
        }
    }
}
