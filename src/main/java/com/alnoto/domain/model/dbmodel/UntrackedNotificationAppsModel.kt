/*
 * Pairs one app's package name with its app name; both are required.
 */
package com.alnoto.domain.model.dbmodel

data class UntrackedNotificationAppsModel(
    val packageName: String,
    val appName : String
)
