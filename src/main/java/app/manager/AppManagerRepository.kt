/*
 * Collects information about installed apps, stores it, and serves filtered views of it from the
 * local database. The query methods turn UI option strings into thresholds and time cut-offs, then
 * pass them to the app manager DAO. That DAO comes from the CleanMasterDbClient singleton, built
 * from the context held by dependencies. scanApps gathers app records on the IO dispatcher, writes
 * them to the database, reports progress and finally publishes a FINISHED event. The last two
 * methods read network usage per uid and storage sizes per package straight from Android system
 * services, and keep no state between calls.
 */
package app.manager

import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.app.usage.StorageStatsManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Process
import android.os.storage.StorageManager
import android.util.Log
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import app.db.sync.AppDataRepository as DatabaseHolder
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.scan.ProgressEvent
import app.scan.ScanState
import app.db.sync.AppDataRepository
import app.scan.ScanProgressListener
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

class AppManagerRepository(
    private val context: Context,
    private val dependencies :DatabaseHolder
) {



    suspend fun querySummary(
        appType: String?,
        specifyBy: String?,
        showOnly: String?,
        timePeriod: String?,
    ): Any? {
        // Only "CAN_BE_STOPPED" sets this to true; any other value, including null, passes null to
        // the DAO.
        val canBeForceStopped = if (showOnly == "CAN_BE_STOPPED") true else null
        // This uses decimal megabytes: 50 * 1000 * 1000 = 50,000,000 bytes.
        val sizeThreshold: Long? =
            if (showOnly == "LARGE") 50 * 1000 * 1000L else null // 50 MB in bytes

        val showLarge = if (showOnly == "LARGE") showOnly else null
        // The 7- and 15-day spans still fit in an Int (604,800,000 and 1,296,000,000 ms), but 30
        // days is 2,592,000,000 ms and needs the L suffix to avoid Int overflow. Unknown or null
        // periods give no cut-off.
        val fromTimeMillis: Long? = when (timePeriod) {
            "LAST_7_DAYS" -> System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000)
            "LAST_15_DAYS" -> System.currentTimeMillis() - (15 * 24 * 60 * 60 * 1000)
            "LAST_1_MONTH" -> System.currentTimeMillis() - (30 * 24 * 60 * 60 * 1000L)
            else -> null
        }
        // specifyBy is passed four times, once for each DAO parameter that takes the same value.
        return    CleanMasterDbClient.getInstance((dependencies as AppDataRepository).context).appManagerDao.querySummary(
            appType, canBeForceStopped,
            sizeThreshold, fromTimeMillis,
            showLarge, specifyBy, specifyBy, specifyBy, specifyBy
        )


    }

    // Save App Model
    suspend fun saveAppModel(appModel: AppManagerModel) = CleanMasterDbClient.getInstance((dependencies as AppDataRepository).context).appManagerDao.insertOrUpdateAppManager(appModel)


    /**
     * The cut-off time comes from lastUsedTimePeriod, while showOnlyTimePeriod is passed through
     * unchanged. sortByOrSizeType and isSelected also go straight to the DAO.
     */
    suspend fun queryFilteredApps(
        appType: String?,
        sortByOrSizeType: String?,
        specifyBy: String?,
        showOnly: String?,
        showOnlyTimePeriod: String?,
        lastUsedTimePeriod: String?,
        isSelected: Boolean?
    ): Any? {
        val canBeForceStopped = if (showOnly == "CAN_BE_STOPPED") true else null
        val sizeThreshold: Long? =
            if (showOnly == "LARGE") 50 * 1000 * 1000L else null // 50 MB in bytes

        val showLarge = if (showOnly == "LARGE") showOnly else null
        val fromTimeMillis: Long? = when (lastUsedTimePeriod) {
            "LAST_7_DAYS" -> System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000)
            "LAST_15_DAYS" -> System.currentTimeMillis() - (15 * 24 * 60 * 60 * 1000)
            "LAST_1_MONTH" -> System.currentTimeMillis() - (30 * 24 * 60 * 60 * 1000L)
            else -> null
        }

        Log.e(
            "APP_FILTER_DATA",
            "AppType :- $appType \nSpecifyBy :- $specifyBy" +
                    "\nsizeThreshold :- $sizeThreshold" +
                    "\ntimePeriod :- $showOnlyTimePeriod" +
                    "\nlastUsedThreshold :- $fromTimeMillis" +
                    "\ncanBeForceStopped :- $canBeForceStopped" +
                    "\nshowOnly :- $showLarge" +
                    "\nsortBy :- $sortByOrSizeType" +
                    "\n"
        )
        return CleanMasterDbClient.getInstance((dependencies as AppDataRepository).context).appManagerDao.getFilteredApps(
            appType, canBeForceStopped,
            sizeThreshold, specifyBy,
            fromTimeMillis, isSelected,
            showLarge, sortByOrSizeType, showOnlyTimePeriod
        )

    }


    /**
     * Progress goes two ways: the listener gets a 0–100 value, and sendProgressCallback gets a
     * value capped at 25.
     */
    suspend fun scanApps(isDeepScan: Boolean,scanProgressListener: ScanProgressListener,  sendProgressCallback: (Int) -> Unit) {


        val startTime = System.currentTimeMillis()
        val completedCount = AtomicInteger(0)
        Log.e("MediaScannerWorkerNEW", "Started App Manager")
        scanProgressListener.updateProgress(completedCount.get())

        val jobs = mutableListOf<Deferred<List<AppManagerModel>>>()
        // withContext returns only after its async child has finished, so jobs is complete before
        // awaitAll runs.
        withContext<Unit>(
            Dispatchers.IO
        ) {


            jobs.add(

                async() {
                    // With a single scan type, the listener jumps from 0 to 1 * (100 / 1) = 100,
                    // and the callback gets (1 / 1 * 25) = 25.
                    val totalTypes = 1
                    val files: List<AppManagerModel> = appUsageLaunchLambda(context, true)
                    scanProgressListener.updateProgress(completedCount.incrementAndGet() * (100 / totalTypes))
                    sendProgressCallback.invoke(
                        (completedCount.get().toFloat() / totalTypes * 25).toInt()
                    )
                    files
                })


        }
        val finalListss = jobs.awaitAll().flatten()
        // The whole scanned list is written in one call, so rows for apps that are no longer found
        // are handled in the same step as the upsert.
        CleanMasterDbClient.getInstance((dependencies as AppDataRepository).context).appManagerDao.upsertAppsAndCleanAbsent(
            finalListss
        )
        val elapsedTime = System.currentTimeMillis() - startTime
        // A normal scan that finishes in under 30 s waits another 15 s before reporting
        // completion. A deep scan skips this wait.
        if (elapsedTime < 30000 && !isDeepScan) {
            delay(15000)
        }
        scanProgressListener.updateProgress(100)
        sendProgressCallback.invoke(25)
        // This short pause comes between the final progress values and the FINISHED event, so the
        // event is published last.
        delay(700)
        scanProgressListener.events.value =
            ProgressEvent(
                ScanState.FINISHED, 100
            )
        Log.e("MediaScannerWorkerNEW", "FINISHED App Manager")
    }

    suspend fun deleteAppModel(data: AppManagerModel) =
        CleanMasterDbClient.getInstance((dependencies as AppDataRepository).context).appManagerDao.delete(data)

    /**
     * Returns the received plus sent bytes for the uid over the last 7 days, summing Wi-Fi and
     * mobile with no subscriber id.
     */
    fun getDataUsageForUid(uid: Int): Long {
        val networkStatsManager =
            context.getSystemService(NetworkStatsManager::class.java)
        var totalBytes: Long = 0

        // Helper function to aggregate usage for a specific network type
        fun aggregateUsage(
            networkType: Int,
            subscriberId: String?,
            startTime: Long,
            endTime: Long
        ): Long {
            var bytes: Long = 0

            val summary = networkStatsManager.queryDetailsForUid(
                networkType,
                subscriberId,
                startTime,
                endTime,
                uid
            )


            // One Bucket object is reused for every getNextBucket call. The stats object is closed
            // once all buckets have been read.
            val bucket = NetworkStats.Bucket()
            while (summary.hasNextBucket()) {
                summary.getNextBucket(bucket)
                bytes += bucket.rxBytes + bucket.txBytes
            }
            summary.close()
            return bytes
        }

        // Aggregate usage for Wi-Fi
        val wifiUsage = aggregateUsage(
            ConnectivityManager.TYPE_WIFI,
            null,
            System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000),
            System.currentTimeMillis()
        )
        totalBytes += wifiUsage


        // Aggregate usage for mobile data
        val mobileUsage = aggregateUsage(
            ConnectivityManager.TYPE_MOBILE,
            null,
            System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000),
            System.currentTimeMillis()
        )
        totalBytes += mobileUsage


        return totalBytes
    }

    /**
     * Returns (cache, data without cache, app) in bytes. It returns zeros when no storage volumes
     * exist or when the query throws.
     */
    fun getAppStorageStats(packageName: String): Triple<Long, Long, Long> {
        val storageStatsManager =
            context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
        val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        val userHandle = Process.myUserHandle()

        val volumes = storageManager.storageVolumes
        if (volumes.isEmpty()) return Triple(0L, 0L, 0L)

        // Only the first volume in the list is used for the query.
        val volume = volumes[0]
        val uuidString = volume.uuid?.replace("-", "")
        // Volumes whose id is not a valid UUID fall back to the default storage
        val uuid = try {
            if (uuidString == null) StorageManager.UUID_DEFAULT else UUID.fromString(uuidString)
        } catch (e: Exception) {
            StorageManager.UUID_DEFAULT
        }

        try {
            val stats = storageStatsManager.queryStatsForPackage(
                uuid, packageName, userHandle
            )
            val cacheSize = stats.cacheBytes
            // StorageStats.dataBytes includes cache bytes, so the cache is subtracted here. For
            // example, 120 MB of data with 20 MB of cache gives 100 MB.
            val dataSize = stats.dataBytes - cacheSize
            val appSize = stats.appBytes
            return Triple(cacheSize, dataSize, appSize)
        } catch (e: Exception) {
            e.printStackTrace()
            return Triple(0L, 0L, 0L)
        }

    }
}
