package app.database.query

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
                stmt.v(1, 1)
                stmt.v(2, groupId.toLong())
                stmt.h(3, filePath)
            }
            1 -> {
                val paths = payload as ArrayList<*>
                // Placeholders 1 and 2 are fixed, and the path placeholders start at 3. For
                // example, three paths give "IN (?,?,?)" bound at indexes 3 to 5.
                val builder = y.e_2.b("UPDATE file_manager_model SET similarGroupId = ?, isSimilarImage = ? WHERE filePath IN (")
                // Appends one placeholder per path. An empty list gives "IN ()".
                a1.C_2.b(paths.size, builder)
                val sql = builder.append(")").toString()
                val db = dao.database
                // These two calls come before the statement is compiled on the database.
                db.a()
                db.b()
                val stmt = db.g().B().f(sql)
                stmt.v(1, groupId.toLong())
                stmt.v(2, 1)
                for ((i, path) in paths.withIndex()) {
                    stmt.h(i + 3, path as String)
                }
                // A transaction is begun before execution; db.o() commits it only if stmt.d()
                // returns, and db.j() always ends it.
                db.c()
                try { stmt.d(); db.o() } finally { db.j() }
            }
        }
    }

    /**
     * Borrows a statement from the shared wrapper and always returns it through stmt.e, even if
     * binding or execution throws.
     */
    private fun executeStatement(stmt: MaintenanceStatements, bind: (M0.j) -> Unit) {
        val kept = stmt.a()
        bind(kept)
        val db = dao.database
        try {
            db.c()
            try {
                kept.d()
                db.o()
            } finally {
                db.j()
            }
        } finally {
            stmt.e(kept)
        }
    }
}
