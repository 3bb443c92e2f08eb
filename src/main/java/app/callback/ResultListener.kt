/*
 * A single-method listener receiving one untyped, possibly null, result value.
 */
package app.callback

/**
 * Handed a value an uninstall step of CleanupViewModel produced: the selected apps, or the
 * package to uninstall next.
 */
fun interface ResultListener {
    fun onResult(value: Any?)
}
