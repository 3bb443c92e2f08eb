/*
 * Turns a name back into a FileManagerFileType by exact, case-sensitive match on the entry name.
 */
package app.measurement

import com.sybero.phone.cleaner.enumClasses.FileManagerFileType

/** Reads the file type a screen sent by name in an extra; an unknown name gives null. */
object FileTypeParser {
    fun parseFileType(name: String): FileManagerFileType? = FileManagerFileType.entries.find { it.name == name }
}
