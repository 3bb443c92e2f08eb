/*
 * Cancellation callback that ignores the cause and calls e(null) on segment. Any mode other than 0
 * first sets d_2.g to null for that segment.
 */
package app.segments

import O8.c_2
import O8.d_2

class CancelHandler(
    private val segment: d_2,
    private val handler: c_2,
    private val mode: Int
) : (Throwable) -> Unit {
    override fun invoke(cause: Throwable) {
        when (mode) {
            0 -> {
                segment.e(null)
            }

            else -> {
                // Clear the stored owner before releasing
                d_2.g.set(segment, null)
                segment.e(null)
            }
        }

    }
}
