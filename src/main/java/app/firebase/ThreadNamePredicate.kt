/*
 * Function-reference object whose invoke depends on mode. Modes 0 and 1 return m_2.T called with
 * the current thread's name, a fixed thread-name prefix and false. Every other mode calls f on the
 * receiver and returns Unit.
 */
package app.firebase

import E8.m_2
import d.y_2
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

class ThreadNamePredicate(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val mode: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {

    override fun invoke(): Any? {
        when (this.mode) {
            0 -> {
                // Reads the name of the thread that calls invoke, not the thread that built this
                // object.
                val threadName = Thread.currentThread().name
                return m_2.T(threadName, "Firebase Background Thread #", false)
            }
            1 -> {
                val threadName = Thread.currentThread().name
                return m_2.T(threadName, "Firebase Blocking Thread #", false)
            }
            // Modes 2 and above share one body; a null receiver or one that is not a y_2 makes the
            // cast throw.
            2 -> {
                (this.receiver as y_2).f()
                return Unit
            }
            else -> {
                (this.receiver as y_2).f()
                return Unit
            }
        }
    }
}
