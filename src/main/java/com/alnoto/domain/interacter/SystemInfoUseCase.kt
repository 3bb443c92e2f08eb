/*
 * Collects device facts for the domain layer (RAM from ActivityManager, storage from
 * StorageStatsManager and recent app usage from UsageStatsManager) and posts device-info and
 * review JSON through RemoteRepository. The constructor fetches the ActivityManager once and
 * creates one MemoryInfo, which getTotalRAM and getFreeRAM refill on each call. getRAMInfo
 * combines the parts: it reads the total storage figure to pick the gigabyte unit size, then
 * formats total and used RAM as two-decimal strings. Both post methods discard the Response the
 * repository returns.
 */
package com.alnoto.domain.interacter

import android.app.ActivityManager
import android.app.usage.StorageStatsManager
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.util.Log
import com.alnoto.domain.model.DeviceInfoModel
import com.alnoto.domain.model.remote.UserReviewResponse
import com.alnoto.domain.repository.RemoteRepository
import java.io.File
import java.util.Locale
import java.util.UUID

class SystemInfoUseCase(
    private val context: Context,
    private val remoteRepository: RemoteRepository
){
    /**
     * Shared buffer that getTotalRAM and getFreeRAM refill before reading, so it holds whichever
     * snapshot was taken last.
     */
    private val memoryInfo: ActivityManager.MemoryInfo
    private val activityManager: ActivityManager

    init {
        val file: File = Environment.getDataDirectory()
        StatFs(file.path)
        memoryInfo = ActivityManager.MemoryInfo()
        activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }

    /**
     * Sends the caller's JSON unchanged to the same path string as ApiUtils.CREATE_DEVICE_INFO and
     * asks for it to be parsed as DeviceInfoModel; the result is dropped.
     */
    suspend fun createAndUpdateDeviceInfo(jsonDeviceInfo : String){
        remoteRepository.post(
            DeviceInfoModel::class.java,
            "create_and_update_device_info",
            jsonDeviceInfo
        )
    }

    /** Posts the review JSON to the user-review endpoint. */
    suspend fun submitUserReview(jsonReview: String) {
        remoteRepository.post(UserReviewResponse::class.java, "user-review", jsonReview)
    }

    /** Usage of the apps used in the last day; empty without usage access. */
    fun getAppUsage(): List<UsageStats> {
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val now = System.currentTimeMillis()
        // The window is the last 24 hours (86,400,000 ms) in daily buckets, and entries with zero
        // foreground time are removed.
        return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 24 * 60 * 60 * 1000L, now)
            .filter { it.totalTimeInForeground > 0 }
    }

    /**
     * Returns (free, total) in that order, each in decimal gigabytes; an empty volume list, or
     * every query throwing, leaves both at 0.0.
     */
    fun getTotalAndAvailableStorage(): Pair<Double, Double> {
        val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        val storageStatsManager = (context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager)
        val listOfStorageVolumes = storageManager.storageVolumes
        var totalBytes : Long =0
        var availableBytes : Long =0


        for(volume:StorageVolume in listOfStorageVolumes){
            try {
                val printUuid: UUID =
                    listOfStorageVolumes[0].uuid?.let { UUID.fromString(it) }
                        ?: StorageManager.UUID_DEFAULT

                availableBytes = storageStatsManager.getFreeBytes(printUuid)
                totalBytes = storageStatsManager.getTotalBytes(printUuid)
                var printUuidData = volume.uuid
                Log.e("printUuidData", "printUuid = $printUuid ${printUuidData.toString()} $totalBytes $availableBytes")
            }
            catch (e:Exception){

            }
        }


        Log.e("PrintTotalStorage","totalBytes = $totalBytes")
        // Bytes are divided by 1000 three times, so 128,000,000,000 bytes becomes 128.0.
        return Pair((availableBytes.toDouble()/1000)/1000/1000,(totalBytes.toDouble()/1000)/1000/1000
        )

    }

    fun getTotalRAM(): Long {
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem
    }

    fun getFreeRAM(): Long {
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.availMem
    }

    /**
     * Total and free come from two separate getMemoryInfo calls, so they are two snapshots.
     */
    fun getUsedRAM(): Long {
        return getTotalRAM() - getFreeRAM()
    }

    fun getRAMInfo(): Pair<String, String> {
        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(memoryInfo)

        val storageInfo= getTotalAndAvailableStorage()


        // Chooses binary (1024) or decimal (1000) units depending on the storage size
        val isCapacityHDD=storageInfo.second.times(1000).times(1000).times(1000).div(1024).div(1024).div(1024).rem(2)==0.0

        val totalRAM: Double = if(isCapacityHDD)  getTotalRAM()/(1024).toDouble()/(1024).toDouble()/(1024).toDouble() else getTotalRAM()/1000.toDouble()/(1000).toDouble()/(1000).toDouble()
        val usedRAM: Double = if (isCapacityHDD)getUsedRAM()/(1024).toDouble()/(1024).toDouble()/(1024).toDouble() else getUsedRAM()/1000.toDouble()/(1000).toDouble()/(1000).toDouble()

        // Locale.getDefault() sets the decimal separator, so some locales produce text such as
        // 3,75 GB.
        val formattedTotalRAM: String = String.format(Locale.getDefault(), "%.2f GB", totalRAM)
        val formattedUsedRAM: String = String.format(Locale.getDefault(), "%.2f GB", usedRAM)

        return Pair(
            formattedTotalRAM, formattedUsedRAM
        )
    }
}
