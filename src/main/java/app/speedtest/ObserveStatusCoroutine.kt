/*
 * Observes the LiveData held in the status holder with the activity's lifecycle and passes each
 * item to a new SpeedTestObserver built with the activity and 4.
 */
package app.speedtest

import androidx.lifecycle.Observer
import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity

class ObserveStatusCoroutine(
    private val activity: SpeedTestActivity
) {
    fun run() {
        // The inner LiveData is read once here, so a later replacement of the holder's value is
        // not observed.
        activity.viewModel.statusLiveData.value.observe(
            activity, Observer {
                SpeedTestObserver(
                    activity,
                    4
                ).invoke(it)
            }
        )
    }
}
