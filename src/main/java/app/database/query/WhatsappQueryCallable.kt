/*
 * Reads the cursor for one of WhatsappManagerDao's queries and maps it to the result type that the
 * DAO method casts to: a list of models, a count and size summary, or chart sizes. The cursor is
 * closed and the RoomSQLiteQuery released in finally whichever branch runs, so each query object
 * serves one call only.
 */
package app.database.query

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query as dbQuery
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerChartDataModel
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerModel
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerTotalSelectedModel
import java.util.concurrent.Callable

/**
 * Runs one `whatsapp_manager_model` read picked by [kind] and releases the query: 0 maps full rows,
 * 1 the count/size row (null when empty), any other value the chart sizes (null when empty).
 */
class WhatsappQueryCallable(
    val dao: WhatsappManagerDao,
    val query: RoomSQLiteQuery,
    val kind: Int,
) : Callable<Any?> {
    override fun call(): Any? {
        val cursor = dbQuery(dao.database, query, false, null)
        try {
            return when (kind) {
                0 -> {
                    // Column positions are looked up by name once, so the mapping works with
                    // SELECT * whatever order the table declares. A missing column throws before
                    // any row is read.
                    val filePath = getColumnIndexOrThrow(cursor, "filePath")
                    val fileName = getColumnIndexOrThrow(cursor, "fileName")
                    val fileType = getColumnIndexOrThrow(cursor, "fileType")
                    val fileSize = getColumnIndexOrThrow(cursor, "fileSize")
                    val dateAdded = getColumnIndexOrThrow(cursor, "dateAdded")
                    val lastModified = getColumnIndexOrThrow(cursor, "lastModified")
                    val extension = getColumnIndexOrThrow(cursor, "extension")
                    val folderType = getColumnIndexOrThrow(cursor, "folderType")
                    val isDirectory = getColumnIndexOrThrow(cursor, "isDirectory")
                    val isSelected = getColumnIndexOrThrow(cursor, "isSelected")
                    // cursor.count presizes the list to the number of rows.
                    val list = ArrayList<WhatsappManagerModel>(cursor.count)
                    while (cursor.moveToNext()) {
                        // Stored enum names go back through the DAO's converters, which throw on
                        // unknown names. Stored 0 or 1 integers become booleans by comparing with
                        // 0.
                        list.add(
                            WhatsappManagerModel(
                                cursor.getString(filePath),
                                cursor.getString(fileName),
                                WhatsappManagerDao.toFileType(cursor.getString(fileType)),
                                cursor.getLong(fileSize),
                                cursor.getLong(dateAdded),
                                cursor.getLong(lastModified),
                                cursor.getString(extension),
                                WhatsappManagerDao.toFolderType(cursor.getString(folderType)),
                                cursor.getInt(isDirectory) != 0,
                                cursor.getInt(isSelected) != 0,
                            )
                        )
                    }
                    list
                }
                // Values are read by position in the SELECT order: count, total size, selected
                // count, selected size.
                1 -> if (cursor.moveToFirst()) {
                    WhatsappManagerTotalSelectedModel(cursor.getInt(0), cursor.getLong(1), cursor.getInt(2), cursor.getLong(3))
                } else null
                else -> if (cursor.moveToFirst()) {
                    // Positions follow the chart query's column order: video, image, other, total.
                    WhatsappManagerChartDataModel(cursor.getLong(0), cursor.getLong(1), cursor.getLong(2), cursor.getLong(3))
                } else null
            }
        } finally {
            // The cursor is closed before the query is released, so the query goes back only after
            // the cursor no longer needs it.
            cursor.close()
            query.release()
        }
    }
}
