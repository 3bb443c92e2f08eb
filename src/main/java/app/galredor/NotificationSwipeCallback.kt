/*
 * Turns a horizontal swipe on a notification row into a removal. The swiped position is looked up
 * in the adapter's current list, and that item is passed to GalreDorCallback with the argument 1.
 */
package app.galredor

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.sybero.phone.cleaner.ui.activity.galredor.GalreDorActivity

/**
 * Swiping a row of the notification list left or right removes that notification.
 */
class NotificationSwipeCallback(private val activity: GalreDorActivity) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    /**
     * Drag directions are 0 in the constructor, so rows never move; false keeps it that way.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // bindingAdapterPosition is NO_POSITION (-1) while the list is changing; the indices check
        // below then drops the swipe.
        val position = viewHolder.bindingAdapterPosition
        val items = activity.galreDorAdapter.differ.currentList
        if (position in items.indices) GalreDorCallback(activity, 1)(items[position])
    }
}
