/*
 * Turns names passed between screens back into date-range, category and specify-by values.
 * Matching is exact and case-sensitive, so a lowercased name returns null.
 */
package app.measurement

import com.sybero.phone.cleaner.enumClasses.AppSpecifyBy
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy
import com.sybero.phone.cleaner.enumClasses.FileType

/** Reads filter values a screen sent by name in an extra; an unknown name gives null. */
object FilterByParser {
    fun parseDateRange(name: String): FileManagerFilterBy? = FileManagerFilterBy.entries.find { it.name == name }

    /**
     * FileType here is the enumClasses enum imported above, not app.filescan.FileType.
     */
    fun parseCategory(name: String): FileType? = FileType.entries.find { it.name == name }

    fun parseSpecifyBy(name: String): AppSpecifyBy? = AppSpecifyBy.entries.find { it.name == name }
}
