/*
 * Names the quick-scan result groups. Reordering or inserting entries would break their match with
 * the seeded parent ids.
 */
package app.quickscan

/**
 * Parent group of a quick-scan result, stored by name in `quick_scan_parent_model` and
 * `quick_scan_child_model`; the order is the one the parents are seeded in (ids 1..9).
 */
enum class ScanCategory {
    VisibleCache,
    EmptyFolders,
    TempFiles,
    Thumbnails,
    InstalledApks,
    Cache,
    Downloads,
    Trash,
    LargeOldFiles
}
