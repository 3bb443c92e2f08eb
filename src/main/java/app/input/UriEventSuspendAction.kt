/*
 * Suspend lambda that ignores its scope and passes the stored uri and event to
 * actionController.a_2.c.
 */
package app.input

import android.net.Uri
import android.view.InputEvent
import B0.d_2
import G8.G_2

class UriEventSuspendAction(
    val actionController: d_2,
    val uri: Uri,
    val event: InputEvent
) : suspend (G_2) -> Unit {
    override suspend fun invoke(scope: G_2) {
        actionController.a_2.c(uri, event)
    }
}
