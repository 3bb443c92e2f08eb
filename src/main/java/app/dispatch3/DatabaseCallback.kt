/*
 * Defines an abstract callback around a SQLiteDatabaseHandle, with hooks for create, open,
 * migration, upgrade, downgrade, rollback, corruption and schema description, and version and flag
 * getters that subclasses supply. Each instance carries a fixed kind and a mutable state integer:
 * the isState properties and hasFlag read state, and toString shows state as four characters only
 * when kind is 3. The companion holds static helpers to delete a database file, empty a
 * StringBuilder and pack an int into four characters.
 */
package app.dispatch3

import schema.TableInfo
import sqlite.SQLiteDatabaseHandle
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import java.io.File

abstract class DatabaseCallback {

    @JvmField
    val kind: Int

    @JvmField
    var state: Int = 0

    /**
     * With this constructor state keeps its default of 0.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(state: Int, kind: Int) {
        this.kind = kind
        this.state = state
    }

    abstract fun onCreate(db: SQLiteDatabaseHandle)
    abstract fun onOpen(db: SQLiteDatabaseHandle)
    abstract fun getVersion(): Int
    abstract fun getMinVersion(): Int
    abstract fun getFlags(): Int
    abstract fun getLegacyVersion(): Int
    abstract fun getCurrentVersion(): Int

    open val isStateFour: Boolean get() = state == 4
    open val isStateOne: Boolean get() = state == 1
    open val isStateSix: Boolean get() = state == 6
    open val isStateThree: Boolean get() = state == 3
    open val isStateTwo: Boolean get() = state == 2

    abstract fun onPreMigrate(db: SQLiteDatabaseHandle)

    abstract fun onPostMigrate(db: SQLiteDatabaseHandle)

    abstract fun onUpgrade(db: SQLiteDatabaseHandle, oldVer: Int, newVer: Int)
    abstract fun onRollback(db: SQLiteDatabaseHandle)
    abstract fun onCorrupt(db: SQLiteDatabaseHandle)
    abstract fun onDowngrade(db: SQLiteDatabaseHandle, oldVer: Int, newVer: Int)
    abstract fun describeSchema(db: SQLiteDatabaseHandle): TableInfo

    /**
     * For kind 3, state is shown as four characters, one per byte; any other kind uses the default
     * object string.
     */
    override fun toString(): String {
        return if (kind != 3) {
            super.toString()
        } else intToFourCharString(state)
    }

    abstract fun newInstance(): DatabaseCallback

    /**
     * True only when every bit of flag is set in state: with state 5, flag 4 gives true and flag 6
     * gives false; flag 0 always gives true.
     */
    open fun hasFlag(flag: Int) = (state and flag) == flag

    open fun hasFlag1(): Boolean = hasFlag(1)

    companion object {
        @JvmStatic
        fun deleteDatabaseFile(path: String) {
            // The in-memory database name has no file, so nothing is deleted.
            if (path.equals(":memory:", ignoreCase = true)) {
                return
            }
            // Trims characters with code 32 or less from both ends, the same rule as String.trim;
            // a blank or all-space path leaves nothing and returns without deleting.
            var start = 0
            var end = path.length - 1
            var startTrimmed = false
            while (start <= end) {
                val char = if (startTrimmed) path[end] else path[start]
                val isWhiteSpace = char.code <= 32
                if (!startTrimmed) {
                    if (!isWhiteSpace) startTrimmed = true else start++
                } else {
                    if (!isWhiteSpace) break else end--
                }
            }
            if (path.subSequence(start, end + 1).toString().isEmpty()) {
                return
            }
            Log.w("SupportSQLite", "deleting the database file: $path")
            try {
                // Failures are logged, not rethrown, so a missing or locked file never reaches the
                // caller.
                SQLiteDatabase.deleteDatabase(File(path))
            } catch (ex: Exception) {
                Log.w("SupportSQLite", "delete failed: ", ex)
            }
        }

        /** Clears the buffer of a [StringBuilder]. */
        @JvmStatic
        fun clearBuilder(builder: StringBuilder?) {
            if (builder != null) {
                builder.delete(0, builder.length)
            }
        }

        /**
         * @param i integer to convert
         * @return integer to 4 characters string conversion
         */
        @JvmStatic
        fun intToFourCharString(i: Int): String {
            return "" + (i shr 24 and 0xff).toChar() +
                    (i shr 16 and 0xff).toChar() +
                    (i shr 8 and 0xff).toChar() +
                    (i and 0xff).toChar()
        }
    }
}
