/*
 * A single shared slot, so at most one toast is tracked at a time.
 */
package utils

import android.widget.Toast

/** The toast on screen, so the next one cancels it first (`UtilsMethods.toast` keeps its toast here too). */
object ToastHelper {
    var currentToast: Toast? = null
}
