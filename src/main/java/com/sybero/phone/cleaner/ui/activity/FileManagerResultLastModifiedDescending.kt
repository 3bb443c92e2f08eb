/*
 * Sorts media file models newest first by last modification time.
 */
package com.sybero.phone.cleaner.ui.activity

import com.alnoto.domain.model.dbmodel.MediaFileModel
import java.io.File

    class FileManagerResultLastModifiedDescending<T> : Comparator<T> {
        override fun compare(
            a: T,
            b: T
        ): Int {
            // Putting b's time first reverses the natural ascending order; files that cannot be
            // read give 0 and sort last.
            val lastModifiedDateA = File((b as MediaFileModel).filePath).lastModified()
            val lastModifiedDateB = File((a as MediaFileModel).filePath).lastModified()
            return kotlin.comparisons.compareValues(lastModifiedDateA, lastModifiedDateB)
        }
    }
