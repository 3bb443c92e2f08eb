/*
 * Builds two display strings from the repository's storage pair: the total in GB, and the total
 * minus the first value.
 */
package app.deviceinfo

import java.util.Locale

internal suspend fun formatDevice(viewModel: HomeViewModel): Pair<String, String> {
    val ramPair = viewModel.deviceInfoRepository.getStorageInfo()
    // Example: second = 64 gives 64e9 / 1024³ ≈ 59.6, which is not even, so the fallback resets it
    // to 64.0. The strings then become "64.0 GB" and, with first = 20, "44.0 GB".
    val totalRamGB = (ramPair.second as Number).toDouble() * 1000.0 * 1000.0 * 1000.0 / 1024.0 / 1024.0 / 1024.0
    var roundedTotalRam = totalRamGB
    // An odd binary size falls back to decimal units
    if (roundedTotalRam % 2 != 0.0) {
        roundedTotalRam = (ramPair.second as Number).toDouble() * 1000.0 * 1000.0 * 1000.0 / 1000 / 1000 / 1000
    }
    val formattedTotalRam = String.format(Locale.getDefault(), "%.1f GB", roundedTotalRam)
    val availableRam = String.format(Locale.getDefault(), "%.1f GB", roundedTotalRam - (ramPair.first as Number).toDouble())
    return Pair(formattedTotalRam, availableRam)
}
