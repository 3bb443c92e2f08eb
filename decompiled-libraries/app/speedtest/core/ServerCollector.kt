// Library branches (modes 1 and 2) of the R8-merged app.speedtest.core.ServerCollector, moved here
// unchanged. Not built.
package app.speedtest.core

import J8.h_2

/**
 * The mode picks the branch in d, and context and source hold objects of different types for each
 * mode. They are cast on every call, so a mode paired with the wrong objects throws
 * ClassCastException.
 */
class ServerCollector(
    private val mode: Int,
    private val context: Any,
    private val source: Any,
) : h_2<Any?> {

    override suspend fun d(value: Any?) {
        when (mode) {
            // Mode 1 only forwards data and trigger to the context.
            1 -> {
                val data = value as f1.c_2
                val trigger = source as j1.o_2
                (context as f1.e_2).c(trigger, data)
            }
            else -> {
                // Every mode other than 1 lands here, and the request is built only from the value
                // read out of ctx. A missing or non-String entry throws at the cast.
                val ctx = value as h0.b_2
                val svc = v7.D_2.e
                val svcTrigger = source as v7.D_2
                // The other modes build a request from the string stored under v7.z_2.a and pass
                // it to the collector held in context.
                val builtRequest = v7.n_2(ctx.a(v7.z_2.a) as String)
                (context as h_2<Any?>).d(builtRequest)
            }
        }
    }
}
