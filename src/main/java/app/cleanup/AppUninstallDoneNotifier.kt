/*
 * Passes a completion signal straight to the listener when run.
 */
package app.cleanup

import app.callback.CompletionListener

class AppUninstallDoneNotifier(
    private val listener: CompletionListener
){
    suspend fun run(){
        listener.onComplete()
    }
}
