/*
 * Marks each quick-scan group as one of two kinds. A renamed entry would no longer match rows
 * holding the old name.
 */
package app.quickscan

/**
 * Quick-scan category of a parent group, stored by name in `quick_scan_category_model`.
 */
enum class CategoryType {
    NEEDED,
    UNNEEDED
}
