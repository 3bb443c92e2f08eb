/*
 * Holds the speed test's settings and the flows and live data that screens observe. Starter
 * classes fetch servers, ping them and run the stages with this model. Progress comes back through
 * reportProgress, which drives speedFlow, the chart points and stateFlow. cancelTest raises the
 * class-level cancel flags of DownloadRequest and UploadRequest, so any later samples are dropped.
 */
package speedtest

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.speedtest.core.DownloadRequest
import app.speedtest.core.ServerSource
import app.speedtest.core.TransferProgress
import app.speedtest.core.UploadRequest
import com.github.mikephil.charting.data.Entry
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import pk.farimarwat.speedtest.models.STProvider
import pk.farimarwat.speedtest.models.STServer

/**
 * State of the speed test: the server list (through [eventFlow]), the chosen server, ping and
 * jitter, and the download and upload speed of the running stage.
 */
class SpeedTestViewModel : ViewModel() {

    /** The server-list address, resolved against [ServerSource.baseUrl]. */
    var type: String = ServerSource.SERVER_LIST

    /** Connections: 1 gives one for download and upload, 2 four for each, any other four for
     * download and ten for upload. */
    var connectionType: Int = 2

    /** Calls each connection makes at most in a stage. */
    var threadCount: Int = 10

    /** Length of each stage, in seconds. */
    var testDuration: Int = 10

    var downloadRequest: DownloadRequest? = null
    var uploadRequest: UploadRequest? = null

    /** [ServersLoading], [ServersEvent] or [NoInternetEvent]. */
    val eventFlow: Lazy<MutableSharedFlow<Any>> = lazy { MutableSharedFlow(replay = 1, extraBufferCapacity = 8) }

    /**
     * Each Lazy holder here creates its LiveData on the first access of value.
     */
    val provider: Lazy<MutableLiveData<STProvider?>> = lazy { MutableLiveData<STProvider?>() }

    /** A connection message; cleared when a download starts. */
    val connectionLiveData: Lazy<MutableLiveData<String?>> = lazy { MutableLiveData<String?>() }

    val selectedServer = MutableLiveData<STServer?>()

    /** Average ping in ms; every run's figure is emitted, also one equal to the last. */
    val pingFlow = MutableSharedFlow<Int>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** Jitter in ms, emitted like [pingFlow]. */
    val averageFlow = MutableSharedFlow<Int>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** Speed of the running stage in Mbps. */
    val speedFlow = MutableStateFlow(0.0)

    /**
     * A StateFlow ignores a value equal to the current one, so repeated Running samples of a stage
     * notify collectors only once.
     */
    val stateFlow = MutableStateFlow<SpeedTestState>(SpeedTestState.Finished)

    /** False once the network is lost or the server list could not be fetched. */
    val internetConnected = MutableLiveData<Boolean>()

    /** True once the server list has arrived and a server is chosen. */
    val serverReady = MutableLiveData(false)

    val testRunning = MutableLiveData(false)

    /** Chart points (ms into the stage, Mbps) of the download stage. */
    val resultLiveData: Lazy<MutableLiveData<Entry?>> = lazy { MutableLiveData<Entry?>() }

    /** Chart points (ms into the stage, Mbps) of the upload stage. */
    val statusLiveData: Lazy<MutableLiveData<Entry?>> = lazy { MutableLiveData<Entry?>() }

    /**
     * Wall-clock start of the running stage, which is the zero of the chart's x axis.
     */
    private var stageStart = 0L

    /**
     * Turns an uncaught exception in any coroutine it is added to into Failed, carrying the
     * exception's message.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, e ->
        stateFlow.value = SpeedTestState.Failed(e.message)
    }

    val downloadTestProgress = DownloadTestProgress()

    /**
     * An inner class, so it can reach this model's reportProgress; every sample it forwards is
     * tagged "download".
     */
    inner class DownloadTestProgress {
        fun onDownloadProgressChange(progress: TransferProgress) {
            reportProgress("download", progress)
        }
    }

    /** A sample of [stage]: the speed while it runs, then the stage change (or the failure). */
    fun reportProgress(stage: String, progress: TransferProgress) {
        // A sample still on its way when the test was cancelled is dropped.
        if (if (stage == "upload") UploadRequest.cancelled else DownloadRequest.cancelled) return
        if (progress.error != null) {
            stateFlow.value = SpeedTestState.Failed(progress.error)
            return
        }
        speedFlow.value = progress.speed
        val now = System.currentTimeMillis()
        // Data-class equality resets the start on a stage's first sample. Example: a first
        // download sample at 1000 ms sets stageStart to 1000 and plots x 0, and a sample at 1500
        // plots x 500. A done sample leaves StageChanged, so the next stage starts its own clock.
        if (stateFlow.value != SpeedTestState.Running(stage, true)) stageStart = now
        // A done sample adds no chart point; postValue lets samples arrive off the main thread.
        if (!progress.done) (if (stage == "upload") statusLiveData else resultLiveData).value
            .postValue(Entry((now - stageStart).toFloat(), progress.speed.toFloat()))
        stateFlow.value = if (progress.done) SpeedTestState.StageChanged(stage)
        else SpeedTestState.Running(stage, true)
    }

    /** Fetches the configuration and the server list; the result arrives on [eventFlow]. */
    suspend fun loadServers() {
        SpeedTestStarter(this).start()
    }

    suspend fun pingServers() {
        ServerPingStarter(this).start()
    }

    /** [url] is the chosen server's base URL, ending in a slash. */
    suspend fun startDownloadTest(url: String) {
        DownloadTestStarter(this, url).start()
    }

    fun cancelTest() {
        // Both flags are class-level and shared by every instance; reportProgress checks them
        // before anything else.
        DownloadRequest.cancelled = true
        UploadRequest.cancelled = true
        // speedFlow goes back to 0 and the state to Canceled, whichever stage was running.
        speedFlow.value = 0.0
        stateFlow.value = SpeedTestState.Canceled
    }

    override fun onCleared() {
        // Clearing the model runs the same cancel, so samples arriving after the screen is gone
        // are dropped.
        cancelTest()
    }
}
