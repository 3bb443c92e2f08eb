/*
 * Lists the kinds of suggestions the clean guide can make; each entry carries only its name and
 * order.
 */
package app.guide

/**
 * Kind of a clean-guide suggestion.
 */
enum class ZalmeNiaCategory {
    LARGE_APPS,
    UNUSED_APPS,
    APPS_NOT_UPDATED,
    LARGE_FILES,
    OLD_PHOTOS,
    VIDEOS,
    DOWNLOADS,
    DOWNLOADED_FILES,
    DUPLICATE_IMAGES,
    SIMILAR_IMAGES,
    BLUR_IMAGES
}
