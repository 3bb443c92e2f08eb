/*
 * Turns names passed between screens back into show-only, app-type and app show-only values. Each
 * lookup needs an exact, case-sensitive match and returns null instead of throwing.
 */
package app.measurement

import com.sybero.phone.cleaner.enumClasses.AppShowOnly
import com.sybero.phone.cleaner.enumClasses.AppType
import com.sybero.phone.cleaner.enumClasses.FileManagerShowOnly

/** Reads show-only values a screen sent by name in an extra; an unknown name gives null. */
object ShowFilterParser {
    fun parseShowFilter(name: String): FileManagerShowOnly? = FileManagerShowOnly.entries.find { it.name == name }

    fun parseAppType(name: String): AppType? = AppType.entries.find { it.name == name }

    fun parseShowOnly(name: String): AppShowOnly? = AppShowOnly.entries.find { it.name == name }
}
