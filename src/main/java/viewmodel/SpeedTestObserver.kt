/*
 * Two values; the start test opens whichever one home picked.
 */
package viewmodel

/** The promo card the home screen chose: the referral offer or the opinion survey. */
enum class SpeedTestObserver {
    REFERRAL,
    SURVEY
}
