/*
 * A single-method listener, usable as a lambda, signalling an ended step.
 */
package app.callback

/**
 * Told when an uninstall step of CleanupViewModel has ended.
 */
fun interface CompletionListener {
    fun onComplete()
}
