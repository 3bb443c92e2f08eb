/*
 * Shows speed-test servers in a list where one row at a time can be selected, either by tapping
 * the row or by pressing its checkbox, and passes each selection to the listener. filter rebuilds
 * the displayed serverList in place from the allServers and serverCopies lists, matching the query
 * against each server's sponsor.
 */
package app.speedtest.list

import com.sybero.phone.cleaner.base.BaseAdapters as BaseFileAdapter
import com.sybero.phone.cleaner.base.BaseViewHolder as BindingViewHolder
import com.sybero.phone.cleaner.databinding.ItemServerListingBinding
import org.json.JSONException
import pk.farimarwat.speedtest.models.STServer
import java.util.Locale

class ServerListAdapter(
    val serverList: ArrayList<STServer>,
    val listener: (STServer) -> Unit
) : BaseFileAdapter<ItemServerListingBinding, STServer>(serverList) {

    /**
     * A value of -1 means no row is selected; bind compares this value with each position to
     * decide whether that row's checkbox is checked.
     */
    var selectedPosition = -1
    val allServers = ArrayList<STServer>()
    val serverCopies = ArrayList<STServer>()

    override val bindingInflater get() = ServerItemBindingInflater.INFLATOR

    override fun bind(
        binding: ItemServerListingBinding,
        item: STServer,
        position: Int,
        holder: BindingViewHolder<ItemServerListingBinding>
    ) {
        val itemBinding = binding as ItemServerListingBinding
        val server = item as STServer
        itemBinding.valueText.setText(server.sponsor)
        itemBinding.subtitleText.setText(server.name)
        itemBinding.titleText.setText("${server.distance} km")

        val buttonState = selectedPosition == position
        itemBinding.checkBox.isChecked = buttonState
        itemBinding.checkBox.setOnCheckedChangeListener(
            ServerCheckListener(this, position, server)
        )

        // Set item view click listener
        itemBinding.rootView.setOnClickListener {
            selectedPosition = position
            listener.invoke(server)
            // A full refresh is needed so that the previously selected row is rebound and
            // unchecked.
            notifyDataSetChanged()
        }
    }

    fun filter(text: String) {
        val lowercase = text.lowercase(Locale.getDefault())
        serverList.clear()

        // An empty query restores every server. Otherwise, a server is kept when its trimmed,
        // lowercased sponsor contains the lowercased query; for example, "net" matches the sponsor
        // " NetCom ".
        if (lowercase.isEmpty()) {
            serverList.addAll(allServers)
        } else {
            val size = allServers.size
            for (i in 0 until size) {
                try {
                    val serverName = serverCopies[i].sponsor.toString().trim().lowercase(Locale.getDefault())
                    if (serverName.contains(lowercase)) {
                        serverList.add(serverCopies[i])
                    }
                } catch (ignored: JSONException) {
                }
            }
        }

        notifyDataSetChanged()
    }
}
