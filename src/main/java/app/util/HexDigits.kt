/*
 * Maps a nibble from 0 to 15 to its lowercase hex character; for example, 10 gives 'a'.
 */
package app.util

/**
 * The hex digits ImageScanner writes an MD5 digest with, two per byte.
 */
object HexDigits {
    val DIGITS = "0123456789abcdef".toCharArray()
}
