/*
 * Records in tinyDB that the notification cleaner onboarding is complete, then starts the shimmer
 * on the activity's shimmer layout, so it needs the main thread.
 */
package app.galredor

import com.sybero.phone.cleaner.ui.activity.galredor.GalreDorActivity

class OnboardingCompleter(private val activity: GalreDorActivity) {

    suspend operator fun invoke() {
        val code = GalreDorActivity.defaultCode
        activity.tinyDB.putBoolean("COMPLETED_NOTIFICATION_CLEANER_ONBOARDING", true)

        val binding = activity.binding

        val shimmerFrameLayout = binding.shimmerFrameLayout

        shimmerFrameLayout.startShimmer()
    }
}
