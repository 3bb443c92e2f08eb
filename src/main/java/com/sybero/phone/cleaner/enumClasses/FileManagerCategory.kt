package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R_2

/**
 * VIDEO through DOCUMENT share label resources with FileManagerFileType, so editing one of those
 * strings changes both.
 */
enum class FileManagerCategory(val resId: Int) {
    VIDEO(R_2.string.videos),
    IMAGE(R_2.string.images),
    AUDIO(R_2.string.audio),
    DOCUMENT(R_2.string.document),
    DUPLICATE_IMAGE(R_2.string.duplicate_images),
    SIMILAR_IMAGE(R_2.string.similar_images),
    BAD_PHOTO(R_2.string.bad_photos);

    companion object {
        fun from(value: String): FileManagerCategory? {
            return entries.find { it.name == value }
        }

        /**
         * Gives the label resource id rather than the name; null when the value matches no
         * constant.
         */
        fun getName(value: String): Int? {
            return from(value)?.resId
        }
    }
}
