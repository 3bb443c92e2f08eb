/*
 * Sorts media file models newest first by their files' modification times.
 */
package com.sybero.phone.cleaner.ui.activity

import com.alnoto.domain.model.dbmodel.MediaFileModel
import java.io.File

    class AddFileRecommendationsLastModifiedDescending<T> : Comparator<T> {
        override fun compare(
            a: T,
            b: T
        ): Int {
            // Comparing b's time against a's gives descending order; a missing file reads 0 and
            // lands last, and a non-MediaFileModel item throws ClassCastException.
            val lastModifiedA = File((b as MediaFileModel).filePath).lastModified()
            val lastModifiedB = File((a as MediaFileModel).filePath).lastModified()
            return kotlin.comparisons.compareValues(lastModifiedA, lastModifiedB)
        }
    }
