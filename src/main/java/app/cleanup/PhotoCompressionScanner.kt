/*
 * Reads the photos picked for compression through the database's tempFilePathDao and compresses
 * each one through FileOperationsRepository. Each read of the scanner extension builds a new
 * instance, with its own repositories.
 */
package app.cleanup

import android.content.Context
import app.db.sync.AppDataRepository
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.other.CompressionType
import fileoperations.FileOperationsRepository
import java.io.File

/**
 * The photo compressor's side of the result screen's compression: the photos of a folder (null
 * for every folder) chosen for compression, the compression itself and the store they go back to.
 */
class PhotoCompressionScanner(context: Context) {
    private val db = CleanMasterDbClient.getInstance(context)
    private val fileOperations = FileOperationsRepository(context)
    val appDataRepository = AppDataRepository(context)

    /**
     * The DAO's result is cast without a check, so a list with another element type fails only
     * where an element is used as a FileManagerModel.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun scanFiles(folderName: String?, selectedForCompress: Boolean): List<FileManagerModel> =
        db.tempFilePathDao.queryImagesForCompression(folderName, selectedForCompress, null) as List<FileManagerModel>

    /** Replaces the photo by its compressed copy when that is smaller and returns the photo's file. */
    suspend fun compressFile(model: FileManagerModel, compressionType: CompressionType, replaceOriginal: Boolean): File =
        fileOperations.compressFile(model, compressionType, replaceOriginal)
}

/** The result screen's compression reads the photos through this. */
val CleanupViewModel.scanner: PhotoCompressionScanner
    get() = PhotoCompressionScanner(getApplication())
