/*
 * Reads the file list through the DAO inside a Room transaction, joins the raw rows into entries
 * and publishes them to the owner's fileList value.
 */
package filemanager.chart

import app.collections.CollectionJoiner
import app.database.room.RoomTransactions
import app.db.sync.AppDataRepository
import app.dispatch.SwitchLambda
import com.alnoto.data.source.local.db.CleanMasterDbClient

internal class FileListLoader(
    private val owner: FileManagerViewModel
) {
    suspend fun load() {
        val dao = CleanMasterDbClient.getInstance(
            (owner.fileScanner.dbProvider as AppDataRepository).context
        ).fileManagerDao()
        val callable = SwitchLambda(dao, 8)
        // The result is cast to List without checking its elements.
        val raw = RoomTransactions.execute(dao.database, callable) as List<*>
        val joined = CollectionJoiner.joinToEntries(raw as Collection<*>)
        owner.fileList.value = joined
    }
}
