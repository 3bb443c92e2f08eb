/*
 * Suspends for 400 ms, then switches to the main dispatcher to run OnboardingCompleter, which
 * writes a flag and starts a shimmer on the activity's views.
 */
package app.galredor

import com.sybero.phone.cleaner.ui.activity.galredor.GalreDorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DelayedOnboardingCompleter(private val activity: GalreDorActivity) {
    suspend operator fun invoke() {
        delay(400L)
        withContext(Dispatchers.Main) {
            OnboardingCompleter(activity)()
        }
    }
}
