/*
 * Fills the home storage card with the available-space text and a used-space percentage on both
 * the bar and the label.
 */
package com.sybero.phone.cleaner.ui.activity

fun HomeActivity.updateStorageViews(
    formattedAvailable: String,
    totalStorageSpace: Double,
    details: Pair<Double, Double>
) {
    val availableStorageSpace = details.first
    binding.tvAvailableStorage.text = formattedAvailable
    val usedStorageSpace = (totalStorageSpace - availableStorageSpace).toInt()
    // Integer math truncates. With a total of 64.0 and 16.4 available, used is 47 and progress is
    // 4700 / 64 = 73.
    val progress = (usedStorageSpace * 100) / totalStorageSpace.toFloat().toInt()
    binding.pbStorage.progress = progress
    binding.tvStorageProgress.text = "$progress%"
}
