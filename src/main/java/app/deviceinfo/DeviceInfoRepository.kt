/*
 * Reads storage figures from StatFs on the data directory and memory figures from ActivityManager,
 * and returns each as a pair. Storage comes back as numbers in decimal gigabytes; memory comes
 * back as formatted text in binary gigabytes.
 */
package app.deviceinfo

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import java.util.Locale

/** Reads the device's storage and memory figures for the home screen and the device report. */
class DeviceInfoRepository(private val context: Context) {

    /** Available and total internal storage, in GB (10^9 bytes). */
    fun getStorageInfo(): Pair<Double, Double> {
        val stat = StatFs(Environment.getDataDirectory().path)
        val gb = 1000.0 * 1000.0 * 1000.0
        // Example: 64,000,000,000 bytes available of 128,000,000,000 gives 64.0 and 128.0.
        return Pair(stat.availableBytes / gb, stat.totalBytes / gb)
    }

    /** Total and used RAM, formatted as "%.1f GB". */
    fun getRamInfo(): Pair<String, String> {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        // Memory divides by 1024^3, unlike storage's 10^9, so a totalMem of 8,589,934,592 bytes
        // shows as 8.0 GB. Used memory is total minus available. The default locale may print a
        // comma as the decimal separator.
        val gb = 1024.0 * 1024.0 * 1024.0
        return Pair(
            String.format(Locale.getDefault(), "%.1f GB", info.totalMem / gb),
            String.format(Locale.getDefault(), "%.1f GB", (info.totalMem - info.availMem) / gb)
        )
    }
}
