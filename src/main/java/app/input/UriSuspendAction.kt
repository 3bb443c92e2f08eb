/*
 * Suspend lambda that ignores its scope and passes the stored uri to actionController.a_2.d.
 */
package app.input

import android.net.Uri
import B0.d_2
import G8.G_2

class UriSuspendAction(val actionController: d_2, val uri: Uri) : suspend (G_2) -> Unit {
    override suspend fun invoke(scope: G_2) {
        actionController.a_2.d(uri)
    }
}
