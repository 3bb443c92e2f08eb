/*
 * Has one value only, so it carries no choice between states.
 */
package viewmodel

/** State of the home screen's Battery Guru card once it has been shown. */
enum class BatteryGuruObserverPromo {
    BATTERY_GURU
}
