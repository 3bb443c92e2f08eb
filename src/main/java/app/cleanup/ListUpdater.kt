/*
 * Hands the view model's current apps list to the result listener.
 */
package app.cleanup

import app.callback.ResultListener

class ListUpdater(
    private val listener: ResultListener,
    private val owner: CleanupViewModel,
){
    suspend fun run(){
        listener.onResult(owner.apps)
    }
}
