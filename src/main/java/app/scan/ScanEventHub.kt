/*
 * Holds one ScanProgressListener per scanner, each its own StateFlow, so a screen observes only
 * its scanner. onError ends waiting for the photo listener alone, while onSkipped sends the same
 * FINISHED-at-100 event to all four.
 */
package app.scan

/**
 * The progress of the four background scanners MediaScanner runs: quick scan (video), file
 * manager (photo), WhatsApp (audio) and app manager (document).
 */
class ScanEventHub {
    val video = ScanProgressListener()
    val photo = ScanProgressListener()
    val audio = ScanProgressListener()
    val document = ScanProgressListener()

    /** The file-manager scan failed: its screen stops waiting. */
    fun onError() {
        photo.publish(ProgressEvent(ScanState.FINISHED, 100))
    }

    /** No scan runs this time (one ran lately): every screen stops waiting. */
    fun onSkipped() {
        listOf(video, photo, audio, document).forEach {
            it.publish(ProgressEvent(ScanState.FINISHED, 100))
        }
    }
}
