/*
 * Lists file manager categories with label resource ids; getName builds on from to go straight
 * from a stored name to the label id.
 */
package com.sybero.phone.cleaner.enumClasses

import com.sybero.phone.cleaner.R

enum class FileManagerCategory(val resId: Int) {
    VIDEO(R.string.videos),
    IMAGE(R.string.images),
    AUDIO(R.string.audio),
    DOCUMENT(R.string.document),
    DUPLICATE_IMAGE(R.string.duplicate_images),
    SIMILAR_IMAGE(R.string.similar_images),
    BAD_PHOTO(R.string.bad_photos);

    companion object {
        fun from(value: String): FileManagerCategory? {
            return entries.find { it.name == value }
        }

        /**
         * Returns a resource id, not text; an unknown name gives null.
         */
        fun getName(value: String): Int? {
            return from(value)?.resId
        }
    }
}
