/*
 * Collects the view model's ping flow and, on the main thread, writes each value with an " ms"
 * suffix into the ping text.
 */
package app.speedtest

import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CollectPingFlowCoroutine(
    private val activity: SpeedTestActivity
) {
    suspend fun run() {
        activity.viewModel.pingFlow.collect {
            withContext(Dispatchers.Main) {
                // The binding is force-unwrapped, so a value arriving while it is null throws.
                activity.binding!!.pingText.text = "$it ms"
            }
        }
    }
}
