/*
 * Builds and runs a Room query for compressible image rows in file_manager_model, with optional
 * parent-folder, selection and row-limit filters, and maps stored type names back to FileType. The
 * delegate must be the Room database, because the query runs against it through CoroutinesRoom as
 * a cancellable read. Reading the cursor is handed to FileManagerQueryCallable, built with this
 * instance and kind 2.
 */
package app.database.query

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.filescan.FileType
import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl

/** DAO of `temp_file_path_model` and the compressor's image query (built as `App(database, 0)`). */
open class App {
    // Selects which role this instance plays; each constructor sets it.
    val kind: Int
    /**
     * Holds the database this instance queries; queryImagesForCompression casts it to
     * CleanMasterDbClient_Impl, so any other value fails there with a ClassCastException.
     */
    @JvmField var delegate: Any? = null


    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    suspend fun queryImagesForCompression(
        parentName: String?,
        selectedForCompress: Boolean?,
        limit: Int?,
    ): Any? {
        // Each optional filter uses two placeholders, one for the NULL test and one for the
        // comparison, so each argument is bound twice. That gives six slots in all.
        val query = RoomSQLiteQuery.acquire(
            "\n        SELECT * \n        FROM file_manager_model\n        WHERE (? IS NULL OR fileParentName = ?)\n          AND fileType = \"IMAGE\"\n          AND canBeCompressed = 1\n          AND (? IS NULL OR isSelectedForCompress = ?)\n        LIMIT CASE WHEN ? IS NULL THEN -1 ELSE ? END\n    ",
            6
        )

        // Binding NULL makes "? IS NULL" true, so the folder filter drops out and every parent
        // matches.
        if (parentName == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, parentName)
        }

        if (parentName == null) {
            query.bindNull(2)
        } else {
            query.bindString(2, parentName)
        }

        // Booleans are stored as 1 or 0, so true binds 1 and false binds 0. Null leaves the
        // selection filter off.
        val firstFlag: Int? = if (selectedForCompress == null) null else if (selectedForCompress) 1 else 0

        if (firstFlag == null) {
            query.bindNull(3)
        } else {
            query.bindLong(3, firstFlag.toLong())
        }

        val secondFlag: Int? = if (selectedForCompress == null) null else if (selectedForCompress) 1 else 0

        if (secondFlag == null) {
            query.bindNull(4)
        } else {
            query.bindLong(4, secondFlag.toLong())
        }

        // A null limit makes the CASE yield -1, and SQLite treats a negative LIMIT as no limit.
        // For example, ("Camera", true, 10) binds "Camera", "Camera", 1, 1, 10, 10.
        if (limit == null) {
            query.bindNull(5)
        } else {
            query.bindLong(5, limit.toLong())
        }

        if (limit == null) {
            query.bindNull(6)
        } else {
            query.bindLong(6, limit.toLong())
        }

        val signal = CancellationSignal()
        val callable = FileManagerQueryCallable(this, query, 2)

        // The false argument keeps the read outside a transaction, and the signal lets coroutine
        // cancellation abort the running query.
        return CoroutinesRoom.execute(
            delegate as CleanMasterDbClient_Impl,
            false,
            signal,
            callable
        )
    }

    companion object {
        @JvmStatic
        fun parseMediaType(app: App, s: String): FileType {
            // Matching is exact and case-sensitive, so a name outside these eight throws rather
            // than falling back to a default.
            return when (s) {
                "ALL_FILES" -> FileType.ALL_FILES
                "DUPLICATE_IMAGE" -> FileType.DUPLICATE_IMAGE
                "SIMILAR_IMAGE" -> FileType.SIMILAR_IMAGE
                "BAD_PHOTO" -> FileType.BAD_PHOTO
                "VIDEO" -> FileType.VIDEO
                "AUDIO" -> FileType.AUDIO
                "IMAGE" -> FileType.IMAGE
                "DOCUMENT" -> FileType.DOCUMENT
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $s")
            }
        }
    }
}

