/*
 * Resolves the no-backup files directory from the given context.
 */
package app.work

import android.content.Context
import java.io.File

object NoBackupDirHelper {
    fun getNoBackupDir(context: Context): File {
        return context.noBackupFilesDir
    }
}
