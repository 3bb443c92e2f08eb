package app.cleanup

import app.callback.CleanupCallback

/** Cierra el estado de scanning y entrega el resultado al llamador. */
internal class ClearFlagLambda(
    private val state: CleanupViewModel,
    private val callback: CleanupCallback
) {
    operator fun invoke() {
        // Clears the scanning flag before the callback so the caller sees scanning as finished.
        state.isScanning = false
        // The callback runs on whatever thread calls this; the callers here switch to Main first.
        callback.onFinished()
    }
}
