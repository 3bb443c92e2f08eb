/*
 * Passes a completion signal straight to the listener when run.
 */
package app.cleanup

import app.callback.CompletionListener

class SingleDeleteDoneNotifier(
    private val listener: CompletionListener
){
    suspend fun run(){
        listener.onComplete()
    }
}
