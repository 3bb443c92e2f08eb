/*
 * Holds the scrolling flag and the runnable, which is posted through a handler bound to the main
 * looper.
 */
package widget

import android.os.Handler
import android.os.Looper

/** A pending scroll step: the runnable posted on the main-thread handler while scrolling. */
class Scroller {
    var isScrolling = false
    var task: Runnable? = null
    val handler = Handler(Looper.getMainLooper())
}
