/*
 * Asks the owner adapter to redraw every item through notifyDataSetChanged, and
 * ToggleAllChildrenSelection calls it on Dispatchers.Main.
 */
package app.artwork

class NotifyAdapterChanged(
    private val owner: QuickScanAdapter
) {
    fun run() {
        owner.notifyDataSetChanged()
    }
}
