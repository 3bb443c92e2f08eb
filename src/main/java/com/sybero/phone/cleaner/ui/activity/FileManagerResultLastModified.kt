/*
 * Sorts media file models oldest first by their files' last modification times.
 */
package com.sybero.phone.cleaner.ui.activity

import com.alnoto.domain.model.dbmodel.MediaFileModel
import java.io.File

    class FileManagerResultLastModified<T> : Comparator<T> {
        override fun compare(
            a: T,
            b: T
        ): Int {
            // File.lastModified gives 0 for a missing file, so such entries come first; any other
            // item type throws ClassCastException.
            val lastModifiedDateA = File((a as MediaFileModel).filePath).lastModified()
            val lastModifiedDateB = File((b as MediaFileModel).filePath).lastModified()
            return kotlin.comparisons.compareValues(lastModifiedDateA, lastModifiedDateB)
        }
    }
