/*
 * Holds a prefixed log tag and the journal, shm and wal file suffixes.
 */
package app.work

import app.workcore.Logger

object WorkDbPathHelper {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("WrkDbPathHelper")

    @JvmField
    val SUFFIXES = arrayOf("-journal", "-shm", "-wal")
}
