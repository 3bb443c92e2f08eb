/*
 * Names the kinds a file row can have. A renamed entry would no longer match rows stored under the
 * old name.
 */
package app.filescan

/**
 * Type of a row in `file_manager_model`, stored by name: the four media kinds, the all-files
 * filter and the three photo groups the image scan marks.
 */
enum class FileType {
    VIDEO,
    IMAGE,
    AUDIO,
    DOCUMENT,
    ALL_FILES,
    DUPLICATE_IMAGE,
    SIMILAR_IMAGE,
    BAD_PHOTO
}
