/*
 * Keeps one scanner's latest ProgressEvent in a StateFlow starting at LOADING 0; an event equal to
 * the current one reaches no collector.
 */
package app.scan

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Progress of one scanner for the screens: the latest event, observed through events.
 */
class ScanProgressListener {
    val events = MutableStateFlow(ProgressEvent(ScanState.LOADING, 0))

    fun updateProgress(progress: Int) {
        events.value = ProgressEvent(ScanState.PROGRESS, progress)
    }

    fun publish(event: ProgressEvent) {
        events.value = event
    }
}
