/*
 * Pairs an app's package name with its app name as an immutable value.
 */
package com.alnoto.domain.model.dbmodel.notificationmanager

data class UntrackedNotificationAppsModel(
    val packageName: String,
    val appName: String,
)
