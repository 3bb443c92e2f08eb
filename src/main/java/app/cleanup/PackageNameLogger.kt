/*
 * Sends the package name at the view model's currentIndex to the result listener; the index must
 * be within apps.
 */
package app.cleanup

import app.callback.ResultListener

class PackageNameLogger(
    private val listener: ResultListener,
    private val owner: CleanupViewModel,
){
    suspend fun run(){
        listener.onResult(owner.apps[owner.currentIndex].packageName)
    }
}
