/*
 * Renders an entry as an indented "name = value" line; a key that is not a PreferenceKey makes the
 * cast throw.
 */
package app.prefs

object EntryFormatter : (Map.Entry<*, *>) -> CharSequence {
    override fun invoke(entry: Map.Entry<*, *>): CharSequence =
        "  ${(entry.key as PreferenceKey).name} = ${entry.value}"
}
