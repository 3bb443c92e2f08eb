package com.sybero.phone.cleaner

import android.content.Context
import android.os.Environment
import android.provider.Settings
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs

/**
 * What every phone has and Robolectric's device lacks until a test adds it: a shared storage
 * directory for the user (Environment.isExternalStorageManager() reads the first), a sized data
 * partition (64 GB in 4 KB blocks, 20 GB free) and an ANDROID_ID.
 */
fun Context.primaryStorageAndDeviceId() {
    ShadowEnvironment.addExternalDir("emulated")
    ShadowStatFs.registerStats(Environment.getDataDirectory(), 15_625_000, 4_882_812, 4_882_812)
    Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
}
