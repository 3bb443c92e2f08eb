package app.prefs

class EditCoroutine(
    private val block: suspend (RequestContext) -> RequestContext
) {
    /**
     * The block may return a new instance, and that returned one gets frozen.
     */
    suspend fun invokeSuspend(slot: RequestContext): RequestContext {
        val result = block(slot)
        // Mark the result as frozen before handing it back
        result.frozen.set(true)
        return result
    }
}
