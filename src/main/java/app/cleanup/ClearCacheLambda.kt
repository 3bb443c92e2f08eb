package app.cleanup

import app.callback.CleanupCallback

/** Entrega el resultado de eliminar las entradas seleccionadas del escaneo rapido. */
internal class ClearCacheLambda(private val callback: CleanupCallback) {
    operator fun invoke() {
        // Runs on Main, since the caller switches there before invoking it.
        callback.onFinished()
    }
}
