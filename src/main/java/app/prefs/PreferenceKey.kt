/*
 * Keys compare, hash and print by name alone, so two instances with the same name are
 * interchangeable as map keys.
 */
package app.prefs

class PreferenceKey(val name: String) {

    override fun equals(other: Any?): Boolean {
        if (other !is PreferenceKey) return false
        val otherName = other.name
        return name == otherName
    }

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = name
}
