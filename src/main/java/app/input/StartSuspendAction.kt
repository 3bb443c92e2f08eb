/*
 * Suspend lambda that ignores its scope and returns actionController.a_2.b().
 */
package app.input

import B0.d_2
import G8.G_2

class StartSuspendAction(val actionController: d_2) : suspend (G_2) -> Any? {
    override suspend fun invoke(scope: G_2): Any? {
        return actionController.a_2.b()
    }
}
