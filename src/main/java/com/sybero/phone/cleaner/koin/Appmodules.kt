/*
 * Declares the Koin dependency graph as four modules: view models, use cases plus the billing
 * helper, repositories and app-wide services, and the REST client. Each get() is resolved by the
 * parameter type of the constructor it sits in, looked up across all loaded modules when the
 * object is first requested, so the four modules must be loaded together. Definitions marked
 * factory build a new object on every request, while single ones are built once on first request
 * and shared afterwards. Any definition calling androidContext() needs the Android context
 * registered when Koin starts.
 */
package com.sybero.phone.cleaner.koin

import com.sybero.phone.cleaner.base.BaseViewModel
import com.sybero.phone.cleaner.viewmodels.AppManagerViewModel
import com.sybero.phone.cleaner.viewmodels.ZalmeNiaViewModel
import com.sybero.phone.cleaner.viewmodels.FileManagerViewModel
import com.sybero.phone.cleaner.viewmodels.JunkCleanViewModel
import com.sybero.phone.cleaner.viewmodels.MainViewModel
import com.sybero.phone.cleaner.viewmodels.MyReferralViewModel
import com.sybero.phone.cleaner.viewmodels.ResultViewModel
import com.sybero.phone.cleaner.viewmodels.SurveyViewModel
import com.sybero.phone.cleaner.viewmodels.UnwantedPhotoViewModel
import com.sybero.phone.cleaner.viewmodels.WhatsAppManagerViewModel
import com.alnoto.data.repository.LocalRepositoryImpl
import com.alnoto.data.repository.RemoteRepositoryImpl
import com.alnoto.data.source.remote.api.RestClient
import com.alnoto.domain.interacter.GetAllFilesUseCase
import com.alnoto.domain.interacter.MediaImageUseCase
import com.alnoto.domain.interacter.QuickScanUseCase
import com.alnoto.domain.interacter.RecommendedUseCase
import com.alnoto.domain.interacter.ReferralUseCase
import com.alnoto.domain.interacter.SurveyUseCase
import com.alnoto.domain.interacter.SystemInfoUseCase
import com.alnoto.domain.interacter.WhatsAppManagerUseCase
import com.alnoto.domain.repository.LocalRepository
import com.alnoto.domain.repository.RemoteRepository
import com.vojtkovszky.billinghelper.BillingHelper
import analytics.AnalyticsTracker
import app.db.sync.AppDataRepository
import app.deviceinfo.HomeViewModel
import app.filemanager.scan.WhatsappScanner
import app.filescan.FileScanner
import app.helpers.RewardAdLoader
import app.imagescan.ImageScanner
import app.manager.AppManagerRepository
import app.mediascan.MediaScanner
import app.quickscan.QuickScanWorker
import app.scan.ScanEventHub
import speedtest.SpeedTestViewModel
import language.LanguageChangeObserver
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import app.galredor.GalreDorViewModel
import app.data.SettingsRepository
import app.scan.ScanProgressListener

/**
 * Screen models here are mostly factories, so each injection site gets its own fresh instance with
 * no state carried over.
 */
val viewModelModules = module {
    factory<BaseViewModel> {
        BaseViewModel()
    }
    factory<MainViewModel> {
        MainViewModel(get(), get())
    }

    factory<AppManagerViewModel> {
        AppManagerViewModel(get())
    }

    factory<JunkCleanViewModel> {
        JunkCleanViewModel(get())
    }
    // Unlike its neighbours this is a single, so every screen that injects it shares one instance
    // and its state for the life of the Koin container.
    single<ZalmeNiaViewModel> {
        ZalmeNiaViewModel(get())
    }
    factory<WhatsAppManagerViewModel> {
        WhatsAppManagerViewModel(get())
    }
    factory <ResultViewModel>{
        ResultViewModel(get(),get(),get(),get())
    }

    factory <FileManagerViewModel>{
        FileManagerViewModel(get())
    }

    factory <UnwantedPhotoViewModel>{
        UnwantedPhotoViewModel(get())
    }

    factory <SurveyViewModel>{
        SurveyViewModel(get())
    }
    factory<MyReferralViewModel> {
        MyReferralViewModel(get())
    }
    factory<HomeViewModel> {
        // Seven dependencies, each resolved by its constructor parameter type in order; a missing
        // definition for any of them fails when HomeViewModel is requested, not when the module
        // loads.
        HomeViewModel(get(), get(), get(), get(), get(), get(), get())
    }
    factory<GalreDorViewModel> {
        GalreDorViewModel(androidContext())
    }
    factory<ImageScanner> {
        ImageScanner(get())
    }
    factory<SpeedTestViewModel> {
        SpeedTestViewModel()
    }
}

val useCaseModule = module {

    factory<SystemInfoUseCase> {
        SystemInfoUseCase(
            get(), get()
        )
    }
    factory<MediaImageUseCase> {
        MediaImageUseCase(get())
    }
    // The use cases declared single here are created once and reused, unlike the survey and
    // referral ones, which are rebuilt on each request.
    single<QuickScanUseCase> {
        QuickScanUseCase(get())
    }
    single<RecommendedUseCase> {
        RecommendedUseCase(get())
    }
    single<GetAllFilesUseCase> {
        GetAllFilesUseCase(get(), get())
    }
    single<WhatsAppManagerUseCase> {
        WhatsAppManagerUseCase()
    }
    factory<SurveyUseCase> {
        SurveyUseCase(get())
    }
    factory<ReferralUseCase> {
        ReferralUseCase(get())
    }
    // No type argument is given, so the binding is keyed by the inferred BillingHelper type, and a
    // new helper with its own context reference is built for each request.
    factory {
        val context = androidContext()
        // lifetime holds one product id and sku holds two; both lists are passed positionally as
        // the helper's second and third arguments.
        val lifetime = listOf("lifetime")
        val sku = listOf("annual","monthly")

        BillingHelper(
            context,
            lifetime,
            sku,
            true,
            null,
            true,
            true,
            true,
            false,
            true,
            false,
            null
        )
    }

}

val repositoryModule = module {
    // One tracker, one ad loader, one media scanner and one scan event hub for the whole app.
    single<AnalyticsTracker> { AnalyticsTracker(androidContext()) }
    single<RewardAdLoader> { RewardAdLoader() }
    single<ScanEventHub> { ScanEventHub() }
    single<ScanProgressListener> { ScanProgressListener() }
    single<SettingsRepository> { SettingsRepository() }
    single<LanguageChangeObserver> { LanguageChangeObserver(androidContext()) }
    // As a single, MediaScanner keeps whatever its six get() calls returned at first creation,
    // including objects from factory definitions, for the life of the container.
    single<MediaScanner> { MediaScanner(androidContext(), get(), get(), get(), get(), get(), get()) }
    factory<AppDataRepository> { AppDataRepository(androidContext()) }
    factory<FileScanner> { FileScanner(androidContext(), get()) }
    factory<QuickScanWorker> { QuickScanWorker(androidContext(), get()) }
    factory<WhatsappScanner> { WhatsappScanner(get()) }
    factory<AppManagerRepository> { AppManagerRepository(androidContext(), get()) }
    // The interface-typed keys let callers ask for RemoteRepository or LocalRepository while
    // receiving the Impl classes.
    factory<RemoteRepository> { RemoteRepositoryImpl(get()) }
    factory<LocalRepository> { LocalRepositoryImpl(get()) }
}

val restClientModule = module {
    // RestClient is a single, so every consumer that resolves RestClient shares the same instance.
    single<RestClient> { RestClient(get()) }
}
