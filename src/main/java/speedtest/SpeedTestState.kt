/*
 * The test's states, held in SpeedTestViewModel.stateFlow, where Finished is also the starting
 * value.
 */
package speedtest

/** Where the speed test is: stages are "download" and "upload". */
sealed class SpeedTestState {
    /** A stage is measuring; [active] while samples count. */
    data class Running(val stage: String, val active: Boolean) : SpeedTestState()

    /** [stage] has finished. */
    data class StageChanged(val stage: String) : SpeedTestState()

    /**
     * Carries an error message, either from a failed sample or from an uncaught coroutine
     * exception.
     */
    data class Failed(val message: String?) : SpeedTestState()

    object Canceled : SpeedTestState()

    object Finished : SpeedTestState()
}
