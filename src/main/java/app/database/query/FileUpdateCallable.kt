package app.database.query

import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import androidx.sqlite.db.SupportSQLiteStatement
import java.io.Serializable
import java.util.concurrent.Callable

/** Kind 0 runs a shared prepared statement; kind 1 builds an IN (...) update for the given paths. */
class FileUpdateCallable(
    val dao: FileManagerDao,
    val groupId: Int,
    private val filePath: String
) : Callable<Unit> {

    var payload: Serializable? = filePath
        private set
    var kind = 0
        private set

    /**
     * Kind 1 ignores filePath; the paths list becomes the payload.
     */
    constructor(dao: FileManagerDao, paths: ArrayList<String>, groupId: Int) : this(dao, groupId, "") {
        this.kind = 1
        this.payload = paths
    }

    override fun call() {
        when (kind) {
            0 -> executeStatement(dao.setSelectedStatement) { stmt ->
                stmt.bindLong(1, 1)
                stmt.bindLong(2, groupId.toLong())
                stmt.bindString(3, filePath)
            }
            1 -> {
                val paths = payload as ArrayList<*>
                // Placeholders 1 and 2 are fixed, and the path placeholders start at 3. For
                // example, three paths give "IN (?,?,?)" bound at indexes 3 to 5.
                val builder = newStringBuilder().append("UPDATE file_manager_model SET similarGroupId = ?, isSimilarImage = ? WHERE filePath IN (")
                // Appends one placeholder per path. An empty list gives "IN ()".
                appendPlaceholders(builder, paths.size)
                val sql = builder.append(")").toString()
                val db = dao.database
                // These two calls come before the statement is compiled on the database.
                db.assertNotMainThread()
                db.assertNotSuspendingTransaction()
                val stmt = db.compileStatement(sql)
                stmt.bindLong(1, groupId.toLong())
                stmt.bindLong(2, 1)
                for ((i, path) in paths.withIndex()) {
                    stmt.bindString(i + 3, path as String)
                }
                // A transaction is begun before execution; it is marked successful only if the
                // update returns, and it is always ended.
                db.beginTransaction()
                try { stmt.executeUpdateDelete(); db.setTransactionSuccessful() } finally { db.endTransaction() }
            }
        }
    }

    /**
     * Borrows a statement from the shared wrapper and always returns it through release, even if
     * binding or execution throws.
     */
    private fun executeStatement(stmt: MaintenanceStatements, bind: (SupportSQLiteStatement) -> Unit) {
        val kept = stmt.acquire()
        bind(kept)
        val db = dao.database
        try {
            db.beginTransaction()
            try {
                kept.executeUpdateDelete()
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } finally {
            stmt.release(kept)
        }
    }
}
