/*
 * A single-method callback, usable as a Kotlin lambda, run after cleanup.
 */
package app.callback

/**
 * Told when a cleanup job of CleanupViewModel has finished.
 */
fun interface CleanupCallback {
    fun onFinished()
}
