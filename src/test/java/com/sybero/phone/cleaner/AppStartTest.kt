/*
 * Checks that the application Robolectric starts is a CacheCleanApp and that WorkManager can be
 * obtained from it.
 */
package com.sybero.phone.cleaner

import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.sybero.phone.cleaner.base.CacheCleanApp
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun applicationStartsWorkManager() {
        val app = ApplicationProvider.getApplicationContext<CacheCleanApp>()
        assertTrue(app is CacheCleanApp)
        WorkManager.getInstance(app)
    }
}
