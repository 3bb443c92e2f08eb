package app.cleanup

import app.callback.CleanupCallback

/** Entrega el resultado al llamador. */
internal class ClearSelectionLambda(private val callback: CleanupCallback) {
    operator fun invoke() {
        // Forwards completion to the caller.
        callback.onFinished()
    }
}
