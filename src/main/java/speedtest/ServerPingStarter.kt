package speedtest

import G8.W_2
import J9.PingObserver
import J9.PingTask
import N4.PingRequest
import Z0.TaskHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import m6.PingServiceHolder

class ServerPingStarter(private val viewModel: SpeedTestViewModel) {
    suspend fun start(){
        // The ping service reports back to this view model.
        val taskHolder = TaskHolder().apply {
            pingService = PingServiceHolder(viewModel)
        }

        val pingRequest = PingRequest(taskHolder)
        // Runs in a new scope carrying the ping observer as a context element, not tied to the
        // caller.
        CoroutineScope(W_2.b + PingObserver(pingRequest)).launch {
            PingTask(pingRequest).run()
        }
    }
}
