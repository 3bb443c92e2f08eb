/*
 * Holds one notification's key, title, body, source app, optional icon bytes and timestamp.
 */
package com.alnoto.domain.model.dbmodel

data class NotificationsModel (
    val key: String,
    val notificationTitle: String,
    val notificationBody: String,
    val appName: String,
    val appPackage: String,
    val appIcon : ByteArray? = null,
    val timestamp: Long,
)
