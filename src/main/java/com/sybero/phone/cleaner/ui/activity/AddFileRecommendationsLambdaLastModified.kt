/*
 * Sorts media file models oldest first by their files' modification times on disk.
 */
package com.sybero.phone.cleaner.ui.activity

import com.alnoto.domain.model.dbmodel.MediaFileModel
import java.io.File

    class AddFileRecommendationsLambdaLastModified<T> : Comparator<T> {
        override fun compare(
            a: T,
            b: T
        ): Int {
            // A missing file reports 0 and sorts first; any item that is not a MediaFileModel
            // throws ClassCastException.
            val lastModifiedA = File((a as MediaFileModel).filePath).lastModified()
            val lastModifiedB = File((b as MediaFileModel).filePath).lastModified()
            return kotlin.comparisons.compareValues(lastModifiedA, lastModifiedB)
        }
    }
