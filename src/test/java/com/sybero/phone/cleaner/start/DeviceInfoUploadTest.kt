/*
 * Checks that MainViewModel's device-info call sends the model, storage, RAM and messaging token
 * to a local BackendServer. The test points the backend URL property at that server and fakes a
 * primary volume with 16 GB free of 64 GB, plus 8 GB of memory with 2 GB available. It builds the
 * repository and use cases by hand, then polls the server's received devices map for up to 10 s.
 * The plain Application in the config keeps the app's own start-up out of the test.
 */
package com.sybero.phone.cleaner.start

import android.app.ActivityManager
import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.UserHandle
import android.os.storage.StorageManager
import androidx.test.core.app.ApplicationProvider
import com.alnoto.data.repository.RemoteRepositoryImpl
import com.alnoto.data.source.remote.api.RestClient
import com.alnoto.data.source.remote.settings.Setting
import com.alnoto.domain.interacter.ReferralUseCase
import com.alnoto.domain.interacter.SystemInfoUseCase
import com.google.firebase.messaging.FirebaseMessaging
import com.sybero.phone.cleaner.server.BackendServer
import com.sybero.phone.cleaner.viewmodels.MainViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.StorageVolumeBuilder
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeviceInfoUploadTest {
    private val server = BackendServer()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun stop() {
        server.close()
        // Cleared after the server is closed, so later tests do not pick up its address.
        System.clearProperty(Setting.BACKEND_URL_PROPERTY)
    }

    @Test
    fun deviceFiguresAndMessagingTokenReachTheBackend() {
        System.setProperty(Setting.BACKEND_URL_PROPERTY, server.baseUrl)
        val volume = StorageVolumeBuilder("primary", Environment.getDataDirectory(), "Internal", UserHandle.getUserHandleForUid(0), "mounted").build()
        shadowOf(context.getSystemService(StorageManager::class.java)).addStorageVolume(volume)
        shadowOf(context.getSystemService(StorageStatsManager::class.java))
            .setStorageDeviceFreeAndTotalBytes(UUID.fromString(volume.uuid), 16_000_000_000, 64_000_000_000)
        shadowOf(context.getSystemService(ActivityManager::class.java)).setMemoryInfo(
            ActivityManager.MemoryInfo().apply { totalMem = 8_000_000_000; availMem = 2_000_000_000 }
        )
        val repository = RemoteRepositoryImpl(RestClient(context))
        val viewModel = MainViewModel(SystemInfoUseCase(context, repository), ReferralUseCase(repository))
        val token = FirebaseMessaging.getInstance().token.result

        // "device-1" is the key the server stores the received JSON under, and the one polled
        // below.
        viewModel.getDeviceInfo(context.packageManager, context.packageName, "device-1", token)

        val deadline = System.currentTimeMillis() + 10_000
        // Polls, because the upload runs off the test thread. If 10 s pass with nothing received,
        // the !! below fails.
        while (server.devices["device-1"] == null && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val sent = server.devices["device-1"]!!
        assertEquals(Build.MODEL, sent.get("device_model").asString)
        // Storage: 64,000,000,000 total shows as "64.0 GB", and used is 64 − 16 = 48 GB, shown
        // with one decimal.
        assertEquals("64.0 GB", sent.get("total_storage").asString)
        assertEquals("48.0 GB", sent.get("used_storage").asString)
        assertEquals("8.00 GB", sent.get("total_ram").asString)
        // RAM uses two decimals: 8,000,000,000 total gives "8.00 GB", and 8 − 2 = 6 GB used gives
        // "6.00 GB".
        assertEquals("6.00 GB", sent.get("used_ram").asString)
        assertEquals(token, sent.get("fcm_token").asString)
        // The token is read again to check that it is still the one that was sent.
        assertEquals(token, FirebaseMessaging.getInstance().token.result)
    }
}
