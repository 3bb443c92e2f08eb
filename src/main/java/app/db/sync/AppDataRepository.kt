package app.db.sync

import android.content.Context
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildModel as QuickScanAppsEnitity
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildParentJoinModel as QuickScanCacheEntity

class AppDataRepository(val context: Context) {
    /**
     * Both sqLiteHelper and holder return the same context object that was given to the
     * constructor.
     */
    val sqLiteHelper: Context get() = context
    val holder: Context get() = context


    suspend fun updateDatabase(
        apps: ArrayList<QuickScanAppsEnitity>,
        caches: ArrayList<QuickScanCacheEntity>
    ) {
        val client = CleanMasterDbClient.getInstance(context)
        // Foreign key checks are off while both tables are written in one transaction
        CleanMasterDbClient.instance?.openHelper?.writableDatabase?.execSQL("PRAGMA foreign_keys = OFF;")
        try {
            client.quickScanDao().insertAll(apps, caches)
        } finally {
            // Switched back on whether or not insertAll throws.
            CleanMasterDbClient.instance?.openHelper?.writableDatabase?.execSQL("PRAGMA foreign_keys = ON;")
        }
    }

    suspend fun isAppUntracked(packageName: String): Boolean {
        return CleanMasterDbClient
            .getInstance(context)
            .untrackedNotificationAppsDao()
            .isAppUntracked(packageName)
    }

    suspend fun saveFileManagerModel(fileManagerModel: FileManagerModel) {
        CleanMasterDbClient
            .getInstance(context)
            .fileManagerDao()
            .insert(fileManagerModel)
    }

    suspend fun saveFileManagerModels(fileManagerList: List<FileManagerModel>) {
        CleanMasterDbClient
            .getInstance(context)
            .fileManagerDao()
            .insertAll(fileManagerList)
    }
}
