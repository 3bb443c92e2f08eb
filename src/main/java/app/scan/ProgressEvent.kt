package app.scan

/**
 * One progress report of a scan: its stage and the percentage reached.
 */
data class ProgressEvent(
    val state: ScanState,
    val progress: Int? = null
)
