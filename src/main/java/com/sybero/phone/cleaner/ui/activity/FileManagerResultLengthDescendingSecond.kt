/*
 * Orders media file models by how many bytes their files hold, biggest first.
 */
package com.sybero.phone.cleaner.ui.activity

import com.alnoto.domain.model.dbmodel.MediaFileModel
import java.io.File

    class FileManagerResultLengthDescendingSecond<T> : Comparator<T> {
        override fun compare(
            a: T,
            b: T
        ): Int {
            // Reading b's length before a's flips the order to descending; files not found count
            // as 0 and come last.
            val lengthA = File((b as MediaFileModel).filePath).length()
            val lengthB = File((a as MediaFileModel).filePath).length()
            return kotlin.comparisons.compareValues(lengthA, lengthB)
        }
    }
