/*
 * Holds device and app details as strings, including storage, memory, install time and an FCM
 * token.
 */
package com.alnoto.domain.model

data class DeviceInfoModel(
    val device_id: String,
    val app_version: String,
    val device_model: String,
    val os_version: String,
    val total_storage: String,
    val used_storage: String,
    val total_ram: String,
    val used_ram: String,
    val app_install_time: String,
    val fcm_token : String
)
