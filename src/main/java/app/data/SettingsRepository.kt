/*
 * Keeps settings as untyped values keyed by name in a HashMap.
 */
package app.data

/** Settings values held for the home view model; emptied when that view model is cleared. */
class SettingsRepository {
    val cache = HashMap<String, Any?>()
}
