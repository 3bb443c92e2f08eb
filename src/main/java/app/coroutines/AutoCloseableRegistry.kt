/*
 * Holds AutoCloseable objects in a lock-guarded set; register stores each one unless the volatile
 * closed flag is already set, in which case it is closed immediately instead.
 */
package app.coroutines

class AutoCloseableRegistry {
    val lock = Any()
    val taggedCloseables = mutableMapOf<String, AutoCloseable>()
    val closeables = mutableSetOf<AutoCloseable>()
    @Volatile
    var closed = false

    fun register(closeable: AutoCloseable) {
        if (closed) {
            closeQuietly(closeable)
        } else synchronized(lock) { closeables.add(closeable) }
    }

    companion object {
        @JvmStatic
        fun closeQuietly(closeable: AutoCloseable?) {
            try {
                closeable?.close()
            } catch (e: Exception) {
                // Any failure from close propagates as a RuntimeException wrapping the original
                // exception.
                throw RuntimeException(e)
            }
        }
    }
}
