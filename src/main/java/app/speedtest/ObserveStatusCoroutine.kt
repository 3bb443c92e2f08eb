package app.speedtest

import app.zalmenia.LiveDataObserver
import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity

class ObserveStatusCoroutine(
    private val activity: SpeedTestActivity
) {
    /**
     * Observes status the same way as results, using code 4 so SpeedTestObserver can tell the
     * sources apart.
     */
    fun run() {
        activity.viewModel.statusLiveData.value.observe(
            activity, LiveDataObserver(
                12,
                SpeedTestObserver(
                    activity,
                    4
                )
            )
        )
    }
}
