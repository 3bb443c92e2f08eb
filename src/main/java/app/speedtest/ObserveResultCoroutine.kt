/*
 * Observes the LiveData held in the result holder with the activity's lifecycle and hands each
 * item to a new SpeedTestObserver built with the activity and 3.
 */
package app.speedtest

import androidx.lifecycle.Observer
import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity

class ObserveResultCoroutine(
    private val activity: SpeedTestActivity
) {
    fun run() {
        // The inner LiveData is read once here, so a later replacement of the holder's value is
        // not observed.
        activity.viewModel.resultLiveData.value.observe(
            activity, Observer {
                SpeedTestObserver(
                    activity,
                    3
                ).invoke(it)
            }
        )
    }
}
