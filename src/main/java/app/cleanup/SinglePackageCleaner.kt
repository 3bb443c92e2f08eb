/*
 * Finishes work on one package. It looks up the package's row by name through the app manager DAO,
 * then either deletes the row and adds its sizes to cleanedSize, or saves it as unselected. Either
 * way it notifies the listener on the main thread.
 */
package app.cleanup

import app.callback.CompletionListener
import app.db.sync.AppDataRepository
import com.alnoto.data.source.local.db.CleanMasterDbClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SinglePackageCleaner(
    private val owner: CleanupViewModel,
    private val packageName: String,
    private val mode: Int,
    private val listener: CompletionListener,
){
    suspend fun run(){
        val loader = owner.progress
        val repo = owner.appManagerRepository
        // The repository's dataRepository must be an AppDataRepository, otherwise this cast
        // throws.
        val db = CleanMasterDbClient.getInstance((repo.dataRepository as AppDataRepository).context)
        val dao = db.getAppManagerDao()
        val result = dao.getAppManagerDataByPackageName(packageName)

        // -1 is the value of Activity.RESULT_OK; any other mode only unselects. A missing row
        // skips the database change but still notifies.
        if (mode == -1) {
            if (result != null) {
                owner.cleanedSize += result.appSize + result.dataSize + result.cacheSize
                repo.deleteApp(result)
            }
            loader.h(100)

            withContext(Dispatchers.Main) {
                CleanDoneNotifier(listener).run()
            }
        } else {
            result?.copy(isSelected = false)?.let { repo.updateApp(it) }
            loader.h(100)
            withContext(Dispatchers.Main) {
                SingleDeleteDoneNotifier(listener).run()
            }
        }
    }
}
