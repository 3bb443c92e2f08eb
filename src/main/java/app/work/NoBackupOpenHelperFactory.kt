/*
 * Opens named databases through FrameworkOpenHelper and rejects configurations without a name;
 * createWorkManagerComponents uses it for the on-disk work database.
 */
package app.work

import android.content.Context
import app.dispatch3.DatabaseCallback
import app.framework.FrameworkOpenHelper
import app.sqlite.Configuration
import app.sqlite.OpenHelper
import app.sqlite.OpenHelperFactory

/**
 * An [OpenHelperFactory] that creates a [FrameworkOpenHelper] for a database in the "no backup" directory.
 */
class NoBackupOpenHelperFactory(@JvmField val context: Context) :
    OpenHelperFactory {
    /**
     * The configuration's callback must be a DatabaseCallback. A null or empty name throws
     * IllegalArgumentException before any helper is created.
     */
    override fun create(configuration: Configuration): OpenHelper {
        val context = context
        val callback = configuration.callback as DatabaseCallback
        val name: String? = configuration.name as String?
        if (name == null || name.isEmpty()) {
            throw IllegalArgumentException(
                "Must set a non-null database name to a configuration that uses the no backup directory."
            )
        }
        return FrameworkOpenHelper(context, name, callback, true, true)
    }
}
