/*
 * Lazy value that uses double-checked locking on the instance itself; once the value is set, the
 * volatile _value lets reads skip the lock.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lazy

import java.io.Serializable
import kotlin.Lazy
import kotlin.UNINITIALIZED_VALUE

class SynchronizedLazyImpl<out T>(initializer: () -> T) : Lazy<T>, Serializable {

    private var initializer: (() -> T)? = initializer
    @Volatile
    private var _value: Any? = UNINITIALIZED_VALUE

    override val value: T get() {
        val _v1 = _value
        if (_v1 !== UNINITIALIZED_VALUE) {
            @Suppress("UNCHECKED_CAST")
            return _v1 as T
        }

        synchronized(lock) {
            // Checked again because another thread may have stored the value while this one waited
            // for the lock.
            val _value1 = _value
            if (_value1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return _value1 as T
            }
            // If the initializer throws, _value stays unset and the next read runs the initializer
            // again.
            val value = initializer!!()
            _value = value
            initializer = null
            return value
        }
    }

    override fun toString(): String = if (_value !== UNINITIALIZED_VALUE) value.toString() else "Lazy value not initialized yet."

    private val lock = this
}
