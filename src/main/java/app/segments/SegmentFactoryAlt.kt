/*
 * Builds the same j(id, previous, 0) as SegmentFactory but passes the id straight through. Its
 * INSTANCE carries identical reference metadata: a descriptor that takes a long and a
 * SemaphoreSegment and returns a SemaphoreSegment.
 */
package app.segments

import O8.i_2
import O8.j
import kotlin.jvm.internal.FunctionReferenceImpl

class SegmentFactoryAlt(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), (Long, j?) -> j {
    override fun invoke(
        passedID: Long,
        lastDataSet: j?
    ): j {
        return j(passedID, lastDataSet, 0)
    }

    companion object {
        @JvmField
        val INSTANCE: SegmentFactoryAlt = SegmentFactoryAlt(
            2,
            i_2::class.java,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1
        )
    }


}
