package app.speedtest.core

import J8.h_2
import kotlin.jvm.internal.Ref
import pk.farimarwat.speedtest.models.STProvider

/**
 * On a flow error, clears the shared provider so later readers see null and not a stale value.
 */
class ClearRefErrorHandler(
    private val ref: Ref.ObjectRef<STProvider?>,
) : suspend (h_2<Any?>, Throwable) -> Unit {
    override suspend operator fun invoke(flow: h_2<Any?>, throwable: Throwable) {
        ref.element = null
    }
}
