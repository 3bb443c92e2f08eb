/*
 * Acts as a callback whose meaning is fixed by stateType. With 0 it treats the argument as a
 * ProgressEvent and drives the loading overlay, with 1 as an AppManagerSummaryModel that fills the
 * summary views, and with any other value as AppManagerGraphData before rebuilding the weekly
 * graph. Each branch casts p1 to its expected type, so a value of another type throws
 * ClassCastException. A SUCCESS progress event asks the view model to initialize data and graph,
 * and the summary branch is where the loading overlay is hidden. The callback always returns Unit.
 */
package app.appmanager2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.format.Formatter
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.events.ProgressEvent
import app.events.State
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.appmanager.AppManagerNewActivity
import com.google.android.material.imageview.ShapeableImageView
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerGraphData
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerSummaryModel
import kotlinx.coroutines.launch
import java.text.DecimalFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

class AppManagerStateHandler(
    private val activity: AppManagerNewActivity,
    private val stateType: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {

        when (stateType){

            0 -> {
                val progressState = p1 as ProgressEvent
                when (progressState.state) {
                    // LOADING changes nothing; the overlay becomes visible only once a PROGRESS
                    // event arrives.
                    State.LOADING -> {

                    }

                    State.PROGRESS -> {
                        activity.apply {
                            binding.loadingLayout.loadingContainer.visibility = View.VISIBLE

                            // A null progress gives 0; otherwise the value times 100 is applied
                            // with animation.
                            binding.loadingLayout.loadingProgress.setProgress(
                                (progressState.progress?.times(100)) ?: 0, true
                            )
                            binding.loadingLayout.loadingText.text =
                                progressState.progress.toString()
                        }
                    }

                    State.SUCCESS -> {
                        activity.apply {
                            // Data is initialized before the graph, both once for each SUCCESS
                            // event.
                            viewModel.initializeData()
                            viewModel.initializeGraph()
                        }
                    }
                }
            }

            1 ->{
                val data = p1 as AppManagerSummaryModel
                activity.apply {
                    binding.apply {
                        val totalStorage = data.totalStorageUsedByApps.toFloat()
                        // Sizes are in decimal gigabytes. 2_500_000_000 bytes gives 2.5 and shows
                        // as 2.5, while 40_000_000 bytes gives 0.04 and shows as 0.0 because the
                        // pattern keeps one decimal.
                        val gb = totalStorage / 1_000_000_000f
                        totalStorageText.text = DecimalFormat("0.0").format(gb)
                        installedAppsText.text = data.totalInstalledApps.toString()
                        systemAppsText.text = data.totalSystemApps.toString()

                        // A human-readable size for the storage taken by the first four storage
                        // drainer apps, followed by a string resource.
                        val byteSize =
                            Formatter.formatFileSize(activity, data.storageDrainedByFirstFourApps)
                        val combinedStorage = "$byteSize ${getString(R.string.data_drainer_apps)}"

                        storageDrainedText.text = combinedStorage

                        val iconViews: List<ShapeableImageView> =
                            listOf(
                                binding.storageIcon1,
                                binding.storageIcon2,
                                binding.storageIcon3,
                                binding.storageIcon4
                            )

                        // loadAppIcons gets four image views together with the apps in
                        // data.first4StorageDrainerApps.
                        activity.loadAppIcons(
                            iconViews,
                            data.first4StorageDrainerApps
                        )

                        val dataByteSize =
                            Formatter.formatFileSize(activity, data.dataDrainedByFirstFourApps)
                        val combinedData = "$dataByteSize ${getString(R.string.data_drainer_apps)}"

                        dataDrainedText.text = combinedData

                        val dataIconViews: List<ShapeableImageView> =
                            listOf(
                                binding.dataIcon1,
                                binding.dataIcon2,
                                binding.dataIcon3,
                                binding.dataIcon4
                            )

                        activity.loadAppIcons(
                            dataIconViews,
                            data.first4DataDrainerApps
                        )

                        activity.updateSummary()

                        // Pro users skip this whole block. Others get a banner only if no rewarded
                        // ad counts for today and the active network has internet capability.
                        if (!tinyDb.getBoolean("IS UPGRADED PRO VERSION")) {
                            val dateStr = tinyDb.getString("LAST_REWARD_AD_WATCHED_DATE")
                            val hasWatchedAdToday = try {
                                val date = LocalDate.parse(dateStr, DateTimeFormatter.ISO_DATE)
                                // This is true while today is on or before the stored date. A date
                                // stored as today suppresses the banner, while yesterday's date
                                // lets it load, and an empty or unparsable string falls through to
                                // false.
                                !LocalDate.now().isAfter(date) // not past the watched date
                            } catch (e: DateTimeParseException) {
                                false // invalid or empty string
                            }
                            if (!hasWatchedAdToday) {
                                val connectivityManager =
                                    activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                                val network = connectivityManager.activeNetwork
                                val capabilities =
                                    connectivityManager.getNetworkCapabilities(network)
                                // With no active network the capabilities are null, and the ==
                                // true check turns that into false.
                                val isConnected =
                                    capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

                                if (isConnected) {
                                    activity.billingRepository.loadBannerAd(
                                        activity,
                                        bannerContainer = binding.chartFrame
                                    )
                                }
                            }
                        }
                        // The overlay is hidden only here, after the summary views are filled,
                        // whether or not a banner was requested.
                        binding.loadingLayout.loadingContainer.visibility = View.GONE

                        binding.barChart.g()
                        binding.apply {
                            // The Y animation runs for 1000 ms, and invalidate then forces a
                            // redraw.
                            barChart.animateY(1000, L3.c_2.a)
                        }
                        binding.barChart.invalidate()

                        // loadAppManagerData is launched in the activity's lifecycleScope, so it
                        // is cancelled when that lifecycle is destroyed. The handler returns
                        // without waiting for it.
                        lifecycleScope.launch(G8.W_2.b) {
                            activity.loadAppManagerData(activity)
                        }
                    }
                }
            }

            else -> {
                // setupWeeklyGraph is called without the cast value, but the cast still throws if
                // p1 is of another type.
                p1 as AppManagerGraphData
                activity.apply {

                    setupWeeklyGraph()
                }
            }
        }
        return Unit
    }
}
