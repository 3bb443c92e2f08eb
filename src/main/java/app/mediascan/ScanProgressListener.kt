/*
 * Turns a scanner's absolute progress into a delta that is added to the job's shared total, and
 * shows that total in the progress notification.
 */
package app.mediascan

import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref.IntRef

class ScanProgressListener(
    private val lastCount: IntRef,
    private val scanner: MediaScanner,
    private val scannedTotal: AtomicInteger
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        val last = lastCount.element
        if (last != progress) {
            lastCount.element = progress
            // Example: reports of 30 and then 45 add 30 and then 15.
            val delta = progress - last
            val totalScanned = scannedTotal.addAndGet(delta)
            MediaScanner.showProgressNotification(scanner, totalScanned)
        }
    }
}
