package speedtest

import G8.W_2
import J9.TestTypeHolder
import J9.TypeSpeedTestRunner
import L9.ServersLoading
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SpeedTestStarter(private val viewModel: SpeedTestViewModel) {

    /**
     * Shows the loading state first, then runs the test off the caller's coroutine.
     */
    suspend fun start(){
        val type = viewModel.type
        val testTypeHolder = TestTypeHolder().apply {
            this.type = type
        }

        val controller = SpeedTestController(viewModel)

        viewModel.eventFlow.value.i(ServersLoading)

        // Started in a new, unowned scope, so it is not cancelled with the caller.
        CoroutineScope(W_2.b).launch {
            TypeSpeedTestRunner(mytesttype = testTypeHolder, controller).run()
        }
    }
}
