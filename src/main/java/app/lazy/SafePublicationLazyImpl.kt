/*
 * Lazy value where racing threads may each run the initializer, but only the first result stored
 * in y by compare-and-set is kept and returned to every caller. Later reads just load the volatile
 * y, with no locking or CAS.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lazy

import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.Lazy
import kotlin.UNINITIALIZED_VALUE

class SafePublicationLazyImpl<out T>(initializer: () -> T) : Lazy<T>, Serializable {

    @Volatile
    private var initializer: (() -> T)? = initializer
    @Volatile
    private var y: Any? = UNINITIALIZED_VALUE

    override val value: T get() {
        val value = y
        if (value !== UNINITIALIZED_VALUE) {
            @Suppress("UNCHECKED_CAST")
            return value as T
        }

        val initializerValue = initializer
        // if we see null in initializer here, it means that the value is already set by another thread
        if (initializerValue != null) {
            val newValue = initializerValue()
            do {
                // The loop ends on a successful store, or once another thread has stored its
                // value, which is then read below.
                if (valueUpdater.compareAndSet(this, UNINITIALIZED_VALUE, newValue)) {
                    initializer = null
                    return newValue
                }
            } while (valueUpdater.get(this) === UNINITIALIZED_VALUE)
        }

        @Suppress("UNCHECKED_CAST")
        return y as T
    }

    override fun toString(): String = if (y !== UNINITIALIZED_VALUE) value.toString() else "Lazy value not initialized yet."

    companion object {
        /**
         * Bound to the field by the name "y", so renaming that field breaks class initialization.
         */
        private val valueUpdater = AtomicReferenceFieldUpdater.newUpdater(
            SafePublicationLazyImpl::class.java,
            Any::class.java,
            "y"
        )
    }
}
