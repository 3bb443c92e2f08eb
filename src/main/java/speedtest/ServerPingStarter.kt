/*
 * Launches a ping test. A PingRequest over a TaskHolder wired to the view model runs PingTask on
 * IO, with a PingObserver in the context, and start does not wait for it.
 */
package speedtest

import app.speedtest.core.PingObserver
import app.speedtest.core.PingRequest
import app.speedtest.core.PingServiceHolder
import app.speedtest.core.PingTask
import app.speedtest.core.TaskHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ServerPingStarter(private val viewModel: SpeedTestViewModel) {
    suspend fun start(){
        val taskHolder = TaskHolder().apply {
            pingService = PingServiceHolder(viewModel)
        }

        val pingRequest = PingRequest(taskHolder)
        CoroutineScope(Dispatchers.IO + PingObserver(pingRequest)).launch {
            PingTask(pingRequest)(this)
        }
    }
}
