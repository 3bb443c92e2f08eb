package app.prefs

import java.util.Collections

class PreferencesSnapshotCoroutine(
    private val block: suspend (RequestContext) -> Any
) {
    suspend fun invokeSuspend(slot: RequestContext): RequestContext {
        // The block works on a mutable copy of the current preferences
        val snapshot = RequestContext(
            Collections.unmodifiableMap(slot.preferencesMap).toMutableMap(),
            false
        )
        // The block's own result is discarded, and the caller receives the copy it changed.
        block(snapshot)
        return snapshot
    }
}
