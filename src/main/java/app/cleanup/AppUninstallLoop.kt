/*
 * Advances one step through the view model's app list using its shared currentIndex. It compares
 * mode with Activity.RESULT_OK to either delete the current entry or save it as unselected. It
 * updates progress and cleanedSize, then increments the index. Finally, on the main thread, it
 * sends the next package name through the result listener, or signals completion once the list is
 * exhausted.
 */
package app.cleanup

import android.app.Activity
import android.util.Log
import app.callback.CompletionListener
import app.callback.ResultListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppUninstallLoop(
    private val owner: CleanupViewModel,
    private val mode: Int,
    private val listener: CompletionListener,
    private val listenerB: ResultListener,
){
    suspend fun run(){
        val loader = owner.progress
        Log.e("APP_UNINSTALL_RESULT", "size ${owner.apps.size}")
        // With an empty list or the index already past the end, it only signals completion and
        // returns, leaving the index and totals untouched.
        if (owner.apps.isEmpty() || owner.currentIndex >= owner.apps.size) {

            withContext(Dispatchers.Main) {
                AppUninstallDoneNotifier(listener).run()
            }
            return
        }

        val repo = owner.appManagerRepository

        // RESULT_OK removes the entry and counts its size as freed; any other mode only unselects it
        if (mode == Activity.RESULT_OK) {

            // Progress counts the current entry as done: for index 1 of 4 apps, (2 * 100) / 4 =
            // 50.
            loader.value = ((owner.currentIndex + 1) * 100) / owner.apps.size

            owner.cleanedSize += owner.apps[owner.currentIndex].appSize + owner.apps[owner.currentIndex].dataSize + owner.apps[owner.currentIndex].cacheSize
            repo.deleteAppModel(owner.apps[owner.currentIndex])

        } else {
            repo.saveAppModel(owner.apps[owner.currentIndex].copy(isSelected = false))
            loader.value = ((owner.currentIndex + 1) * 100) / owner.apps.size
        }

        owner.currentIndex++

        if (owner.currentIndex < owner.apps.size) {
            Log.e("APP_UNINSTALL_RESULT", "NEXT PACKAGE ${owner.apps[owner.currentIndex].packageName}")
            withContext(Dispatchers.Main) {
                PackageNameLogger(listenerB, owner).run()
            }
        } else {
            withContext(Dispatchers.Main) {
                AppUninstallFinishNotifier(listener).run()
            }
        }
    }
}
