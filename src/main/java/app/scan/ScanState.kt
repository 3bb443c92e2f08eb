/*
 * Stages a ProgressEvent can carry; the hub ends waiting with FINISHED.
 */
package app.scan

/**
 * Stage of a background scan as its screen sees it.
 */
enum class ScanState {
    LOADING,
    PROGRESS,
    SUCCESS,
    FINISHED
}
