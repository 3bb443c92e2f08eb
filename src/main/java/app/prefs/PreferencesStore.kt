/*
 * A DataHolder over a QuickScanSuspendQueries store. Edits run the caller's transform inside the
 * store's updateData through EditCoroutine, which marks the returned RequestContext frozen. Reads
 * return the store's data flow directly.
 */
package app.prefs

import flow.FlowSource
import storage.DataHolder
import storage.QuickScanSuspendQueries

class PreferencesStore(val dataStore: QuickScanSuspendQueries) : DataHolder {

    override suspend fun edit(
        transform: suspend (RequestContext) -> RequestContext
    ): RequestContext {
        val block = EditCoroutine(transform)
        return dataStore.updateData { slot -> block.invokeSuspend(slot) }
    }

    override val data: FlowSource<RequestContext>
        get() = dataStore.data
}
