/*
 * Starts a speed test for the view model's type. ServersLoading is emitted first, then
 * TypeSpeedTestRunner runs on IO with a controller bound to the same view model, and start does
 * not wait for it.
 */
package speedtest

import app.speedtest.core.TestTypeHolder
import app.speedtest.core.TypeSpeedTestRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SpeedTestStarter(private val viewModel: SpeedTestViewModel) {

    suspend fun start(){
        val type = viewModel.type
        val testTypeHolder = TestTypeHolder().apply {
            this.type = type
        }

        val controller = SpeedTestController(viewModel)

        viewModel.eventFlow.value.tryEmit(ServersLoading)

        CoroutineScope(Dispatchers.IO).launch {
            TypeSpeedTestRunner(mytesttype = testTypeHolder, controller).run()
        }
    }
}
