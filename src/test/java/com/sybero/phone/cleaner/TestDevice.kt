package com.sybero.phone.cleaner

import android.content.Context
import android.provider.Settings
import org.robolectric.shadows.ShadowEnvironment

/**
 * What every phone has and Robolectric's device lacks until a test adds it: a shared storage
 * directory for the user (Environment.isExternalStorageManager() reads the first) and an ANDROID_ID.
 */
fun Context.primaryStorageAndDeviceId() {
    ShadowEnvironment.addExternalDir("emulated")
    Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
}
