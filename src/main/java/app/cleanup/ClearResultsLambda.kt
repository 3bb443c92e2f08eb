package app.cleanup

import app.callback.CleanupCallback

/** Entrega el resultado de eliminar los archivos seleccionados del gestor de archivos. */
internal class ClearResultsLambda(private val callback: CleanupCallback) {
    operator fun invoke() {
        // Runs on Main, since the caller switches there before invoking it.
        callback.onFinished()
    }
}
