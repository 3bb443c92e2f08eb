@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.database.query

import android.os.CancellationSignal
import app.filescan.FileType
import app.filescan.FolderType
import com.bumptech.glide.c_2
import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FileManagerDao(val database: CleanMasterDbClient_Impl) {
    val fileInsertAdapter = ModelInsertAdapter(this, database, 1)

    val appInsertAdapter = AppInsertAdapter(database, 0)
    val whatsappInsertAdapter  = AppManagerUpsertAdapter(database, 1)

    // Update adapter
    val updateAdapter = MultiUpdateAdapter(this, database, 1)

    // Statement wrappers
    val clearFilesStatement = MaintenanceStatements(database, 3)
    val setSelectedStatement = MaintenanceStatements(database, 4)

    init {
        // This wrapper is created but not stored.
        MaintenanceStatements(database, 5)
    }

    val clearSimilarStatement = MaintenanceStatements(database, 6)

    val clearDuplicateStatement = MaintenanceStatements(database, 7)
    val deleteAllStatement = MaintenanceStatements(database, 1)
    val updateSimilarStatement = MaintenanceStatements(database, 2)


    /**
     * Each optional filter is bound twice, once for "? IS NULL" and once for the comparison, so a
     * null argument turns that filter off. Binding one of the pair alone changes which rows match.
     */
    fun queryFiles(
        fileType: FileType?,
        folderType: FolderType?,
        minSize: Long?,
        maxLastModified: Long?,
        isBlurImage: Boolean?,
        isSimilarImage: Boolean?,
        isDuplicateImage: Boolean?,
        sortBy: String?,
        isSelected: Boolean?,
        continuation: ContinuationImpl
    ): Any? {
        // Only 'SIZE', 'NAME' or 'DATE' select an ordering term. Any other or null sortBy makes
        // every CASE evaluate to NULL, which leaves the row order unspecified. SIZE and DATE sort
        // descending, and NAME sorts ascending without regard to case.
        val sql = "\n        SELECT * FROM file_manager_model \n        WHERE (? IS NULL OR fileType = ?)\n        AND (? IS NULL OR folderType = ?)\n        AND (? IS NULL OR fileSize > ?)\n        AND (? IS NULL OR lastModified < ?)\n        AND (? IS NULL OR isBlurImage = ?)\n        AND (? IS NULL OR isSimilarImage = ?)\n        AND (? IS NULL OR isDuplicateImage = ?)\n        AND (? IS NULL OR isSelected = ?)\n        ORDER BY \n        CASE WHEN ? = 'SIZE' THEN fileSize END DESC,\n        CASE WHEN ? = 'NAME' THEN fileName END COLLATE NOCASE ASC,\n        CASE WHEN ? = 'DATE' THEN lastModified END DESC\n    "
        // The count of 19 must equal the number of placeholders in the SQL.
        val params = H0.x_2.f(19, sql)

        // Optional filters
        if (fileType == null) params.q(1) else params.h(1, fileTypeToString(fileType))
        if (fileType == null) params.q(2) else params.h(2, fileTypeToString(fileType))

        if (folderType == null) params.q(3) else params.h(3, folderTypeToString(folderType))
        if (folderType == null) params.q(4) else params.h(4, folderTypeToString(folderType))

        // The comparisons are strict, so fileSize must be greater than minSize and lastModified
        // less than maxLastModified.
        if (minSize == null) params.q(5) else params.v(5, minSize)
        if (minSize == null) params.q(6) else params.v(6, minSize)

        if (maxLastModified == null) params.q(7) else params.v(7, maxLastModified)
        if (maxLastModified == null) params.q(8) else params.v(8, maxLastModified)

        if (isBlurImage == null) params.q(9) else params.v(9, if (isBlurImage) 1 else 0)
        if (isBlurImage == null) params.q(10) else params.v(10, if (isBlurImage) 1 else 0)

        if (isSimilarImage == null) params.q(11) else params.v(11, if (isSimilarImage) 1 else 0)
        if (isSimilarImage == null) params.q(12) else params.v(12, if (isSimilarImage) 1 else 0)

        if (isDuplicateImage == null) params.q(13) else params.v(13, if (isDuplicateImage) 1 else 0)
        if (isDuplicateImage == null) params.q(14) else params.v(14, if (isDuplicateImage) 1 else 0)

        if (isSelected == null) params.q(15) else params.v(15, if (isSelected) 1 else 0)
        if (isSelected == null) params.q(16) else params.v(16, if (isSelected) 1 else 0)

        // Sort parameters (need to bind 3 times for the CASE expressions)
        if (sortBy == null) params.q(17) else params.h(17, sortBy)
        if (sortBy == null) params.q(18) else params.h(18, sortBy)
        if (sortBy == null) params.q(19) else params.h(19, sortBy)

        val cancellationSignal = CancellationSignal()
        val callback = FileManagerQueryCallable2(this, params, 3)
        // Runs callable kind 3 outside a transaction, with its own cancellation signal, for the
        // given continuation.
        return c_2.p(database, false, cancellationSignal, callback, continuation)
    }

    /**
     * Uses the same filters as queryFiles, without isSelected or sorting, so the totals cover both
     * selected and unselected rows. The 14 placeholders are bound in pairs.
     */
    fun querySummary(
        fileType: FileType?,
        folderType: FolderType?,
        minSize: Long?,
        maxLastModified: Long?,
        isBlurImage: Boolean?,
        isSimilarImage: Boolean?,
        isDuplicateImage: Boolean?,
        continuation: ContinuationImpl
    ): Any? {
        // On zero rows COUNT is 0 and the COALESCEd sums are 0, but selectedCount is a plain SUM
        // and is NULL.
        val params = H0.x_2.f(14, "\n        SELECT \n            COUNT(*) AS totalCount,\n            COALESCE(SUM(fileSize), 0) AS totalSize,\n            SUM(CASE WHEN isSelected = 1 THEN 1 ELSE 0 END) AS selectedCount,\n            COALESCE(SUM(CASE WHEN isSelected = 1 THEN fileSize ELSE 0 END), 0) AS selectedSize\n        FROM file_manager_model \n        WHERE (? IS NULL OR fileType = ?)\n        AND (? IS NULL OR folderType = ?)\n        AND (? IS NULL OR fileSize > ?)\n        AND (? IS NULL OR lastModified < ?)\n        AND (? IS NULL OR isBlurImage = ?)\n        AND (? IS NULL OR isSimilarImage = ?)\n        AND (? IS NULL OR isDuplicateImage = ?)\n    ")

        if (fileType == null) params.q(1) else params.h(1, fileTypeToString(fileType))
        if (fileType == null) params.q(2) else params.h(2, fileTypeToString(fileType))

        if (folderType == null) params.q(3) else params.h(3, folderTypeToString(folderType))
        if (folderType == null) params.q(4) else params.h(4, folderTypeToString(folderType))

        if (minSize == null) params.q(5) else params.v(5, minSize)
        if (minSize == null) params.q(6) else params.v(6, minSize)



        if (maxLastModified == null) params.q(7) else params.v(7, maxLastModified)
        if (maxLastModified == null) params.q(8) else params.v(8, maxLastModified)


        if (isBlurImage == null) params.q(9) else params.v(9, if (isBlurImage) 1 else 0)
        if (isBlurImage == null) params.q(10) else params.v(10, if (isBlurImage) 1 else 0)

        if (isSimilarImage == null) params.q(11) else params.v(11, if (isSimilarImage) 1 else 0)
        if (isSimilarImage == null) params.q(12) else params.v(12, if (isSimilarImage) 1 else 0)

        if (isDuplicateImage == null) params.q(13) else params.v(13, if (isDuplicateImage) 1 else 0)
        if (isDuplicateImage == null) params.q(14) else params.v(14, if (isDuplicateImage) 1 else 0)

        val cancellationSignal = CancellationSignal()
        val callback = FileManagerQueryCallable2(this, params, 4)
        return c_2.p(database, false, cancellationSignal, callback, continuation)
    }


    companion object {
        /**
         * The strings must match the text stored in fileType; toFileType is the inverse, and
         * unknown values throw IllegalArgumentException.
         */
        fun fileTypeToString(d: FileType): String = when (d) {
            FileType.VIDEO -> "VIDEO"
            FileType.IMAGE -> "IMAGE"
            FileType.AUDIO -> "AUDIO"
            FileType.DOCUMENT -> "DOCUMENT"
            FileType.ALL_FILES -> "ALL_FILES"
            FileType.DUPLICATE_IMAGE -> "DUPLICATE_IMAGE"
            FileType.SIMILAR_IMAGE -> "SIMILAR_IMAGE"
            FileType.BAD_PHOTO -> "BAD_PHOTO"
            else -> {
                throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $d")
            }
        }

        fun folderTypeToString(d: FolderType): String = when (d) {
            FolderType.ALL_FOLDER -> "ALL_FOLDER"
            FolderType.CAMERA -> "CAMERA"
            FolderType.DOWNLOAD -> "DOWNLOAD"
            FolderType.SCREEN_SHORT -> "SCREEN_SHORT"
            else -> {
                throw IllegalArgumentException("Can't convert enum to string, unknown enum value: $d")
            }
        }

        /**
         * Throws on any stored text with no matching case, so rows written under other names fail
         * to load.
         */
        fun toFileType(dao: FileManagerDao, d: String): FileType = when (d) {
            "VIDEO" -> FileType.VIDEO
            "IMAGE" -> FileType.IMAGE
            "AUDIO" -> FileType.AUDIO
            "DOCUMENT" -> FileType.DOCUMENT
            "ALL_FILES" -> FileType.ALL_FILES
            "DUPLICATE_IMAGE" -> FileType.DUPLICATE_IMAGE
            "SIMILAR_IMAGE" -> FileType.SIMILAR_IMAGE
            "BAD_PHOTO" -> FileType.BAD_PHOTO
            else -> { throw IllegalArgumentException("Can't convert value to enum, unknown value: $d")}
        }

        fun toFolderType(dao: FileManagerDao, d: String): FolderType = when (d) {
            "ALL_FOLDER" -> FolderType.ALL_FOLDER
            "CAMERA" -> FolderType.CAMERA
            "DOWNLOAD" -> FolderType.DOWNLOAD
            "SCREEN_SHORT" -> FolderType.SCREEN_SHORT
            else -> {
                throw IllegalArgumentException("Can't convert value to enum, unknown value: $d")}
        }
    }
}
