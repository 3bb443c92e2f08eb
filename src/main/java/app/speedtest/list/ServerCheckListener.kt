/*
 * Selects one server row in the adapter when its checkbox is ticked.
 */
package app.speedtest.list

import android.widget.CompoundButton
import pk.farimarwat.speedtest.models.STServer

class ServerCheckListener(
    val adapter: ServerListAdapter,
    val position: Int,
    val server: STServer
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(checkbox: CompoundButton?, isChecked: Boolean) {
        // Requiring isPressed skips changes made from code, such as bind restoring isChecked on a
        // recycled row that still carries an older listener.
        if (isChecked && checkbox!!.isPressed) {
            adapter.selectedPosition = position
            adapter.listener.invoke(server)
            adapter.notifyDataSetChanged()
        }
    }
}
