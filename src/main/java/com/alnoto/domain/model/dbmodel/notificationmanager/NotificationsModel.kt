/*
 * Immutable record of one notification: its text, the app that posted it, and its timestamp.
 */
package com.alnoto.domain.model.dbmodel.notificationmanager

data class NotificationsModel(
    val key: String,
    val notificationTitle: String,
    val notificationBody: String,
    val appName: String,
    val appPackage: String,
    val timestamp: Long
)
