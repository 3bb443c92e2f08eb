/*
 * Single listener whose methods each cast target to the type they need (SpeedTestViewModel,
 * OverlayEventReporter, Scheduler or List), so target must suit the callback in use. It logs and
 * sends errors, turns overlay event codes into reports or an overlay reset, schedules a delayed
 * submenu action on hover, and completes a task with a copy of the list.
 */
package app.speedtest2

import actions.DeferredAction
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.internal.ads.S7_2
import com.google.android.gms.internal.ads.cu
import errors.SpeedTestError
import events.EventSender
import listeners.ProgressListener
import overlay.OverlayEventReporter
import popup.MenuHoverListener
import popup.PopupListener
import results.TaskResults
import speedtest.SpeedTestViewModel
import tasks.TaskContinuation
import tasks.TaskHandle
import v4.ClientSettings
import java.util.ArrayList
import java.util.HashMap

open class SpeedTestViewModelListener(private val target : Any?) : MenuHoverListener, PopupListener, TaskContinuation, ProgressListener
{
    // The state, scroll progress and selection callbacks do nothing.
    override fun onStateChanged(state: Int) {}
    override fun onProgress(position: Int, offset: Float) {}
    override fun onPositionSelected(position: Int) {}

    constructor()
    : this(null)
    {
    }

    fun reportError(msg: String)
    {
        Log.e("SPEEDTEST", "ERROR View Model $msg")
        val vm = this.target as SpeedTestViewModel
        (vm.errorEvents() as EventSender).send(SpeedTestError(msg))
    }

    fun handleOverlayEvent(cu: cu) {
        val vm = this.target as OverlayEventReporter
        val campaignId = cu.b
        if (!TextUtils.isEmpty(campaignId)) {
            // requestId takes the non-empty campaign id b unless the ClientSettings flag is set.
            if (!(ClientSettings.instance.flags.get(S7_2.xb) as Boolean)) vm.requestId = campaignId
        }
        // Codes not matched here change nothing further. 8157 resets the overlay state without
        // reporting, and the three failure codes report the same event with the code as its error.
        when (cu.a) {
            8152 -> vm.reportEvent("onLMDOverlayOpened", HashMap())
            8153 -> vm.reportEvent("onLMDOverlayClicked", HashMap())
            8155 -> vm.reportEvent("onLMDOverlayClose", HashMap())
            8157 -> {
                vm.requestId = null
                vm.overlayData = null
                vm.isShowing = false
            }
            8160 -> vm.reportEvent(
                "onLMDOverlayFailedToOpen",
                HashMap<String, String>().apply { put("error", "8160") }
            )
            8161 -> vm.reportEvent(
                "onLMDOverlayFailedToOpen",
                HashMap<String, String>().apply { put("error", "8161") }
            )
            8162 -> vm.reportEvent(
                "onLMDOverlayFailedToOpen",
                HashMap<String, String>().apply { put("error", "8162") }
            )
        }
    }


    override fun onItemHoverExit(item: MenuModel, metadata: MenuEntry) {
        val vm = this.target as Scheduler
        vm.handler.removeCallbacksAndMessages(item)
    }

    override fun onItemHoverEnter(item: MenuModel, metadata: MenuEntry) {
        val vm = this.target as Scheduler
        var next: MenuLevel? = null
        // Clearing every pending callback leaves the action posted below as the only one this
        // handler has queued.
        vm.handler.removeCallbacksAndMessages(null)
        val index = vm.levels.indexOfFirst { it.menu === item }
        if (index == -1) return
        // the level following the hovered menu, if there is one
        val nextIndex = index + 1
        // With three levels and the hover on index 2, nextIndex 3 is out of range, so next stays
        // null.
        if (nextIndex < vm.levels.size) next = vm.levels[nextIndex]
        // Posted with item as its token 200 ms ahead, so onItemHoverExit for the same item can
        // cancel it before it runs.
        vm.handler.postAtTime(DeferredAction(this, next, metadata, item, 15, false), item, SystemClock.uptimeMillis() + 200)
    }


    override fun then(task: TaskHandle): Any? {
        return TaskResults.completed(ArrayList<Any?>().apply { addAll(target as List<*>) })
    }
}
