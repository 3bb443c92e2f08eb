/*
 * Picks one of four keys by the type fixed at construction, each key being o_2 of a class and
 * Executor::class.java. It passes that key to container.d, casts the result to Executor and
 * returns K_2.f of it.
 */
package executors

import G8.K_2
import Q8.C_2
import java.util.concurrent.Executor
import n6.b_2
import n6.d_2
import t6.c_2
import t6.o_2

class ExecutorComponentFactory(val type: Int) : c_2<Any> {
    override fun e(container: C_2): Any {
        return when (type) {
            0 -> K_2.f(container.d(o_2(n6.a::class.java, Executor::class.java)) as Executor)
            1 -> K_2.f(container.d(o_2(n6.c_2::class.java, Executor::class.java)) as Executor)
            2 -> K_2.f(container.d(o_2(b_2::class.java, Executor::class.java)) as Executor)
            else -> K_2.f(container.d(o_2(d_2::class.java, Executor::class.java)) as Executor)
        }
    }

    companion object {

        /**
         * The four shared instances use types 0 to 3; any other type would take the else branch
         * and use the same key as 3.
         */
        @JvmField
        val BACKGROUND_EXECUTOR = ExecutorComponentFactory(0)

        @JvmField
        val LIGHTWEIGHT_EXECUTOR = ExecutorComponentFactory(1)

        @JvmField
        val BLOCKING_EXECUTOR = ExecutorComponentFactory(2)

        @JvmField
        val UI_EXECUTOR = ExecutorComponentFactory(3)
    }
}
