/*
 * Turns names passed between screens back into folder-type, time-period and app-filter values.
 * Each lookup needs an exact, case-sensitive match and returns null instead of throwing.
 */
package app.measurement

import com.sybero.phone.cleaner.enumClasses.AppFilterBy
import com.sybero.phone.cleaner.enumClasses.AppTimePeriod
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType

/** Reads folder and period values a screen sent by name in an extra; an unknown name gives null. */
object FolderFilterParser {
    fun parseFolderFilter(name: String): FileManagerFolderType? = FileManagerFolderType.entries.find { it.name == name }

    fun parseAppTimePeriod(name: String): AppTimePeriod? = AppTimePeriod.entries.find { it.name == name }

    fun parseAppFilter(name: String): AppFilterBy? = AppFilterBy.entries.find { it.name == name }
}
