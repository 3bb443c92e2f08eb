/*
 * Computes total storage, the raw first pair value and a used percentage from the repository's
 * storage pair, and posts them as a map to storageStats.
 */
package app.deviceinfo

import java.util.HashMap

internal suspend fun `file`(viewModel: HomeViewModel) {
    val ramInfo = viewModel.deviceInfoRepository.getStorageInfo()
    val totalRamBytes = (ramInfo.second as Number).toDouble() * 1000.0 * 1000.0 * 1000.0 / 1024.0 / 1024.0 / 1024.0
    var roundedTotalRam = totalRamBytes
    // An odd binary size falls back to decimal units
    if (roundedTotalRam % 2 != 0.0) {
        roundedTotalRam =
            (ramInfo.second as Number).toDouble() * 1000.0 * 1000.0 * 1000.0 / 1000 / 1000 / 1000
   }

    val availableRam = ramInfo.first
    // This is integer math: a total of 64.0 and an available value of 20 give 44 * 100 / 64 = 68.
    // A total under 1 truncates the divisor to 0 and throws ArithmeticException.
    val ramUsagePercentage =
        (roundedTotalRam - (availableRam as Number).toDouble()).toInt() * 100 / roundedTotalRam.toFloat().toInt()

    val payload = HashMap<String, Any>()
    payload["availableStorage"] = availableRam
    payload["totalStorage"] = roundedTotalRam
    payload["percentageStorage"] = ramUsagePercentage.toDouble()

    viewModel.storageStats.postValue(payload)
}
