/*
 * Checks that the dependency graph of the started app can build every listed view model and use
 * case. The Robolectric config sets no application, so the app's own application class runs and
 * starts Koin before the test, and GlobalContext.get returns that running instance. Each class is
 * resolved by its KClass and must come back as an instance of that class, so a missing or mistyped
 * definition fails here.
 */
package com.sybero.phone.cleaner.koin

import com.alnoto.domain.interacter.GetAllFilesUseCase
import com.alnoto.domain.interacter.MediaImageUseCase
import com.alnoto.domain.interacter.QuickScanUseCase
import com.alnoto.domain.interacter.RecommendedUseCase
import com.alnoto.domain.interacter.ReferralUseCase
import com.alnoto.domain.interacter.SurveyUseCase
import com.alnoto.domain.interacter.SystemInfoUseCase
import com.alnoto.domain.interacter.WhatsAppManagerUseCase
import com.sybero.phone.cleaner.viewmodels.AppManagerViewModel
import com.sybero.phone.cleaner.viewmodels.FileManagerViewModel
import com.sybero.phone.cleaner.viewmodels.JunkCleanViewModel
import com.sybero.phone.cleaner.viewmodels.MainViewModel
import com.sybero.phone.cleaner.viewmodels.MyReferralViewModel
import com.sybero.phone.cleaner.viewmodels.ResultViewModel
import com.sybero.phone.cleaner.viewmodels.SurveyViewModel
import com.sybero.phone.cleaner.viewmodels.UnwantedPhotoViewModel
import com.sybero.phone.cleaner.viewmodels.WhatsAppManagerViewModel
import com.sybero.phone.cleaner.viewmodels.ZalmeNiaViewModel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KoinGraphTest {
    /**
     * Stopping Koin after the test lets the next test's application start it again instead of
     * finding it already running.
     */
    @After
    fun stopApp() = stopKoin()

    @Test
    fun theRunningAppResolvesEveryViewModelAndUseCase() {
        val koin = GlobalContext.get()
        listOf(
            MainViewModel::class, AppManagerViewModel::class, JunkCleanViewModel::class, ZalmeNiaViewModel::class,
            WhatsAppManagerViewModel::class, ResultViewModel::class, FileManagerViewModel::class,
            UnwantedPhotoViewModel::class, SurveyViewModel::class, MyReferralViewModel::class,
            SystemInfoUseCase::class, MediaImageUseCase::class, QuickScanUseCase::class, RecommendedUseCase::class,
            GetAllFilesUseCase::class, WhatsAppManagerUseCase::class, SurveyUseCase::class, ReferralUseCase::class
        ).forEach { assertTrue(it.isInstance(koin.get<Any>(it))) }
    }
}
