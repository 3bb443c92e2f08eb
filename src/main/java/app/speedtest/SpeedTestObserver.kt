/*
 * Reacts to values from the speed test activity's view model, with kind choosing how each value is
 * read: connection state, server readiness, a chosen server, or a download or upload chart point.
 * The readiness case finishes a start that ClickListenerAdapter requested before the servers
 * loaded, using the same hide, show and startTest sequence. The chart cases append the point to
 * the second data set of the matching chart and redraw it.
 */
package app.speedtest

import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import pk.farimarwat.speedtest.models.STServer

class SpeedTestObserver(val activity: SpeedTestActivity, val kind: Int) :
    kotlin.jvm.functions.Function1<Any?, Any> {
    override fun invoke(p: Any?): Any {
        when (kind) {
            0 -> {
                val connected = (p as Boolean)

                // The start button appears only when the device is connected, the servers are not
                // yet ready and no test is running. A null flag equals neither true nor false, so
                // nothing changes.
                if (connected) {
                    if (activity.viewModel.serverReady.value == false) {
                        if (activity.viewModel.testRunning.value == false) {
                            activity.hideView(activity.binding!!.statusView)

                            activity.showView(activity.binding!!.startButton)
                        }
                    }
                }
            }
            1 -> {
                val serversReady = (p as Boolean)

                // A Start tapped before the servers arrived runs the test once they come.
                if (serversReady && activity.viewModel.testRunning.value == true) {
                    activity.hideView(activity.binding!!.statusView)
                    activity.hideView(activity.binding!!.startButton)
                    activity.hideView(activity.binding!!.serverInfoView)

                    activity.showView(activity.binding!!.gaugeContainer)

                    activity.binding!!.speedGauge.startTest(activity)
                }
            }
            2 -> {
                val server = (p as STServer)

                // For a server with sponsor "A" and name "B", the label reads "A : B".
                val label = "${server.sponsor} : ${server.name}"

                activity.binding!!.serverName.text = label

                // Storing the server in selectedServer keeps the view model in step with the label
                // shown.
                activity.viewModel.selectedServer.value = server
            }
            3 -> {
                val entry = (p as Entry?)

                if (entry != null) {
                    var set: LineDataSet? = null

                    // Only a data set at index 1 that is a LineDataSet gets updated. Anything else skips
                    // the append and the redraw.
                    val result = activity.binding!!.downloadChart.data!!.getDataSetByIndex(1)
                    if (result is LineDataSet) set = result

                    if (set != null) {
                        var a = set.values

                        if (a == null) {
                            a = ArrayList()
                        }

                        set.notifyDataSetChanged()

                        a.add(entry)

                        // keep the entries ordered after appending
                        set.values.sortBy { it.x }

                        // The data object's notify recomputes its bounds, the chart's notify
                        // refreshes the chart from that data, and invalidate triggers the redraw.
                        activity.binding!!.downloadChart.data!!.notifyDataChanged()

                        activity.binding!!.downloadChart.notifyDataSetChanged()
                        activity.binding!!.downloadChart.invalidate()
                    }
                }
            }
            else -> {
                // Any kind above 3 handles an upload point on uploadChart the same way kind 3
                // handles a download point. A null entry is ignored.
                val entry = (p as Entry?)

                if (entry != null) {
                    var set: LineDataSet? = null

                    val result = activity.binding!!.uploadChart.data!!.getDataSetByIndex(1)
                    if (result is LineDataSet) set = result

                    if (set != null) {
                        var a = set.values

                        if (a == null) {
                            a = ArrayList()
                        }

                        set.notifyDataSetChanged()

                        a.add(entry)

                        // keep the entries ordered after appending
                        set.values.sortBy { it.x }

                        activity.binding!!.uploadChart.data!!.notifyDataChanged()

                        activity.binding!!.uploadChart.notifyDataSetChanged()
                        activity.binding!!.uploadChart.invalidate()
                    }
                }
            }
        }
        return Unit
    }
}
