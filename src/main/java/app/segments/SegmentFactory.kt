/*
 * Callable reference object whose invoke builds a new j from the given id and the previous j, with
 * 0 as the third argument. INSTANCE is the one shared object and carries arity 2, owner i_2, and a
 * createSegment name and descriptor.
 */
package app.segments

import O8.i_2
import O8.j
import kotlin.jvm.internal.FunctionReferenceImpl

class SegmentFactory(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), (Long, j?) -> j {
    override fun invoke(
        passed: Long,
        lastDataSet: j?
    ): j {
        val id = passed

        return j(id, lastDataSet, 0)
    }

    companion object {
        @JvmField
        val INSTANCE: SegmentFactory = SegmentFactory(
            2,
            i_2::class.java,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1
        )
    }


}
