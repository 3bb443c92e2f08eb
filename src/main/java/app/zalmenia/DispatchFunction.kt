/*
 * Turns one class into many single-argument callbacks. The arity value fixed at construction picks
 * which branch invoke runs, and the argument is cast to the type that branch expects. The branches
 * fall into four kinds: Boolean filters that test whether a ZalmeNiaDataNewModel's fileType is one
 * of the two app categories, Dialog handlers that either dismiss the dialog or leave it alone,
 * small mappers over QuickScanChildParentJoinModel and File, and Koin module bodies that register
 * factories and singletons. The instance holds no state besides arity, so it can be invoked any
 * number of times, but each caller must pair an arity with its matching argument type.
 */
package app.zalmenia

import android.app.Dialog
import app.analytics.AnalyticsTracker
import app.appmanager.AppManagerViewModel
import app.zalmenia.model.ZalmeNiaCategory
import app.zalmenia.model.ZalmeNiaCategoryProvider
import app.sollelio.ZalmeNiaViewModel
import app.cleanup.CleanupViewModel
import app.deviceinfo.HomeViewModel
import app.di.definitions.DefinitionLambda
import app.di.dsl.ProviderLambda
import app.di.dsl.SingletonProviderLambda
import app.dispatch.DispatchManager
import app.filemanager.scan.WhatsappScanner
import app.filescan.FileScanner
import app.fileoperations.FileOperationsViewModel
import app.helpers.RewardAdLoader
import app.imagescan.ImageScanner
import app.manager.AppManagerRepository
import app.mediascan.MediaScanner
import app.galredor.GalreDorViewModel
import app.photos.PhotoViewModel
import app.quickscan.QuickScanWorker
import app.quickscan.viewmodel.QuickScanViewModel
import app.remote.RemoteApi
import app.remote.RemoteConfigSource
import app.remote.RemoteDataSource
import app.remote.RemotePromoSource
import app.remote.LocalCache
import app.scan.ScanProgressListener
import app.scansettings.ScanSettingsViewModel
import app.cache.ScanCacheRepository
import app.settings.SettingsRepository
import speedtest.SpeedTestViewModel
import com.sybero.phone.cleaner.base.BaseViewModel as AppDetailViewModel
import app.utils.ArrayUtils
import app.whatsapp.WhatsappViewModel
import com.sybero.phone.cleaner.ui.activity.zalmenia.ZalmeNiaNewActivity
import com.sybero.phone.cleaner.ui.activity.home.MainActivity
import com.sybero.phone.cleaner.ui.activity.CommonPermissionGuideActivity
import com.sybero.phone.cleaner.ui.activity.photocompressor.JalriViaActivity
import com.sybero.phone.cleaner.ui.activity.referral.MyReferralActivity
import com.sybero.phone.cleaner.ui.activity.result.NewResultActivity
import com.sybero.phone.cleaner.ui.activity.speedtest.SpeedTestActivity
import com.alnoto.domain.model.dbmodel.zalmenia.ZalmeNiaDataNewModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildParentJoinModel
import filemanager.chart.FileManagerViewModel
import java.io.File
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import referral.promo.ReferralViewModel

/**
 * arity is read only in invoke and never changes, so an instance always runs the same branch; for
 * example DispatchFunction(16).invoke(file) returns true for a file that is not a directory.
 */
class DispatchFunction(
        val arity: Int,
) : Function1<Any?, Any?> {
    // The provider lambdas are shared dispatch classes, so they are cast to the typed Koin definition
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Each branch casts p1 with as, so a null or differently typed argument throws instead of
        // falling through. The result is Boolean, String or Unit depending on the branch, and is
        // returned as Any?.
        return when (arity) {
            // Arities 0 and 7 give the same answer: true unless fileType is LARGE_APPS or
            // UNUSED_APPS. So a model with LARGE_APPS yields false and any other category yields
            // true.
            0 -> with(p1 as ZalmeNiaDataNewModel) {
                ZalmeNiaNewActivity.DEFAULT_VALUE
                fileType !in arrayOf(ZalmeNiaCategory.LARGE_APPS, ZalmeNiaCategory.UNUSED_APPS)
            }
            // Arities 1 and 6 are the complement of 0 and 7: LARGE_APPS or UNUSED_APPS yields
            // true, and every other fileType yields false.
            1 -> with(p1 as ZalmeNiaDataNewModel) {
                ZalmeNiaNewActivity.DEFAULT_VALUE
                fileType in arrayOf(ZalmeNiaCategory.LARGE_APPS, ZalmeNiaCategory.UNUSED_APPS)
            }
            // Arities 2 and 11 test the same two categories, but against an array rebuilt from the
            // list that ArrayUtils.asList returns, so their result depends on that helper keeping
            // both entries.
            2 -> with(p1 as ZalmeNiaDataNewModel) {
                fileType in ArrayUtils.asList(arrayOf(ZalmeNiaCategory.LARGE_APPS, ZalmeNiaCategory.UNUSED_APPS)).toTypedArray()
            }
            // Arities 3 and 12 negate the test of 2 and 11 over the same rebuilt array.
            3 -> with(p1 as ZalmeNiaDataNewModel) {
                fileType !in ArrayUtils.asList(arrayOf(ZalmeNiaCategory.LARGE_APPS, ZalmeNiaCategory.UNUSED_APPS)).toTypedArray()
            }
            // Arity 4 only requires the argument to be a Boolean and returns Unit; the value
            // itself is not read.
            4 -> with(p1 as Boolean) { Unit }
            // Arity 5 closes the dialog passed in; the result is the Unit that dismiss returns.
            5 -> with(p1 as Dialog) {
                dismiss()
            }
            6 -> with(p1 as ZalmeNiaDataNewModel) {
                fileType in arrayOf(ZalmeNiaCategory.LARGE_APPS, ZalmeNiaCategory.UNUSED_APPS)
            }
            7 -> with(p1 as ZalmeNiaDataNewModel) {
                fileType !in arrayOf(ZalmeNiaCategory.LARGE_APPS, ZalmeNiaCategory.UNUSED_APPS)
            }
            // Arities 8, 9 and 10 run identical bodies, each ending in dismiss on the given
            // dialog.
            8 -> with(p1 as Dialog) {
                MainActivity.INITIAL_STATE
                dismiss()
            }
            9 -> with(p1 as Dialog) {
                MainActivity.INITIAL_STATE
                dismiss()
            }
            10 -> with(p1 as Dialog) {
                MainActivity.INITIAL_STATE
                dismiss()
            }
            11 -> with(p1 as ZalmeNiaDataNewModel) {
                fileType in ArrayUtils.asList(arrayOf(ZalmeNiaCategory.LARGE_APPS, ZalmeNiaCategory.UNUSED_APPS)).toTypedArray()
            }
            12 -> with(p1 as ZalmeNiaDataNewModel) {
                fileType !in ArrayUtils.asList(arrayOf(ZalmeNiaCategory.LARGE_APPS, ZalmeNiaCategory.UNUSED_APPS)).toTypedArray()
            }
            // Arity 13 maps a join row to the text form of its parentID, so a parentID of 42
            // becomes "42".
            13 -> with(p1 as QuickScanChildParentJoinModel) { parentID.toString() }
            // Arities 14 and 15, like 23, end by dismissing the dialog.
            14 -> with(p1 as Dialog) {
                CommonPermissionGuideActivity.DEFAULT_VALUE
                dismiss()
            }
            15 -> with(p1 as Dialog) {
                JalriViaActivity.DEFAULT_COMPRESSION_TYPE
                dismiss()
            }
            // Arity 16 is true for anything that is not a directory. By java.io.File rules this
            // includes a path that does not exist, because isDirectory returns false there.
            16 -> with(p1 as File) { !isDirectory }
            // Arities 17 through 22 share one body: the dialog is cast but neither shown nor
            // closed, and Unit is returned.
            17 -> with(p1 as Dialog) {
                MyReferralActivity.REQUEST_CODE
                Unit
            }
            18 -> with(p1 as Dialog) {
                MyReferralActivity.REQUEST_CODE
                Unit
            }
            19 -> with(p1 as Dialog) {
                MyReferralActivity.REQUEST_CODE
                Unit
            }
            20 -> with(p1 as Dialog) {
                MyReferralActivity.REQUEST_CODE
                Unit
            }
            21 -> with(p1 as Dialog) {
                MyReferralActivity.REQUEST_CODE
                Unit
            }
            22 -> with(p1 as Dialog) {
                MyReferralActivity.REQUEST_CODE
                Unit
            }
            23 -> with(p1 as Dialog) {
                NewResultActivity.DEFAULT_VALUE
                dismiss()
            }
            // Arity 24 fills a Koin module mostly with factory definitions, so each lookup builds
            // a new instance; MediaScanner alone is a single and is built once, then reused.
            // ProviderLambda(5) and DefinitionLambda(5) back different types, so a selector number
            // only has meaning together with its lambda class.
            24 -> with(p1 as Module) {
                factory<AppDetailViewModel>(definition = ProviderLambda(5) as Definition<AppDetailViewModel>)
                factory<HomeViewModel>(definition = DefinitionLambda(8) as Definition<HomeViewModel>)
                factory<ImageScanner>(definition = DefinitionLambda(9) as Definition<ImageScanner>)
                factory<SettingsRepository>(definition = DefinitionLambda(10) as Definition<SettingsRepository>)
                factory<ReferralViewModel>(definition = DefinitionLambda(11) as Definition<ReferralViewModel>)
                factory<FileOperationsViewModel>(definition = DefinitionLambda(12) as Definition<FileOperationsViewModel>)
                // Three types share the simple name FileManagerViewModel but live in different
                // packages, so Koin keys them as separate definitions. The fully qualified names
                // here and the imported chart version below must stay distinct.
                factory<app.filemanager.FileManagerViewModel>(definition = DefinitionLambda(13) as Definition<app.filemanager.FileManagerViewModel>)
                factory<SpeedTestViewModel>(definition = DefinitionLambda(14) as Definition<SpeedTestViewModel>)
                factory<GalreDorViewModel>(definition = DefinitionLambda(15) as Definition<GalreDorViewModel>)
                factory<QuickScanViewModel>(definition = DefinitionLambda(16) as Definition<QuickScanViewModel>)
                factory<FileManagerViewModel>(definition = ProviderLambda(6) as Definition<FileManagerViewModel>)
                factory<app.filemanager.ui.FileManagerViewModel>(definition = ProviderLambda(7) as Definition<app.filemanager.ui.FileManagerViewModel>)
                factory<WhatsappViewModel>(definition = ProviderLambda(8) as Definition<WhatsappViewModel>)
                factory<DispatchManager>(definition = ProviderLambda(9) as Definition<DispatchManager>)
                // Likewise, AppManagerViewModel from app.appmanager and the one from
                // app.appmanager.filter are two separate bindings.
                factory<AppManagerViewModel>(definition = ProviderLambda(10) as Definition<AppManagerViewModel>)
                factory<app.appmanager.filter.AppManagerViewModel>(definition = ProviderLambda(11) as Definition<app.appmanager.filter.AppManagerViewModel>)
                factory<PhotoViewModel>(definition = DefinitionLambda(5) as Definition<PhotoViewModel>)
                factory<ZalmeNiaViewModel>(definition = DefinitionLambda(6) as Definition<ZalmeNiaViewModel>)
                factory<CleanupViewModel>(definition = DefinitionLambda(7) as Definition<CleanupViewModel>)
                single<MediaScanner>(definition = SingletonProviderLambda(2) as Definition<MediaScanner>)
                Unit
            }
            // Arity 25 registers AnalyticsTracker and RewardAdLoader as singles, so every consumer
            // that resolves either type gets the same instance once it has been created.
            25 -> with(p1 as Module) {
                single<AnalyticsTracker>(definition = DefinitionLambda(17) as Definition<AnalyticsTracker>)
                single<RewardAdLoader>(definition = DefinitionLambda(18) as Definition<RewardAdLoader>)
                Unit
            }
            // Registers data-layer types; ScanProgressListener, LocalCache and
            // ZalmeNiaCategoryProvider are singletons so all consumers see the same state, while
            // the rest are rebuilt on each lookup.
            26 -> with(p1 as Module) {
                // The DefinitionLambda selectors here run 21, then 25 to 29, then 22 to 24, so the
                // order of this list does not follow the numbers. The selector passed is what
                // binds a type to its construction logic, and changing one number rebinds that
                // type.
                factory<RemoteApi>(definition = DefinitionLambda(21) as Definition<RemoteApi>)
                factory<FileScanner>(definition = DefinitionLambda(25) as Definition<FileScanner>)
                factory<QuickScanWorker>(definition = DefinitionLambda(26) as Definition<QuickScanWorker>)
                factory<WhatsappScanner>(definition = DefinitionLambda(27) as Definition<WhatsappScanner>)
                factory<AppManagerRepository>(definition = DefinitionLambda(28) as Definition<AppManagerRepository>)
                factory<ScanCacheRepository>(definition = DefinitionLambda(29) as Definition<ScanCacheRepository>)
                single<ScanProgressListener>(definition = ProviderLambda(0) as Definition<ScanProgressListener>)
                single<LocalCache>(definition = ProviderLambda(1) as Definition<LocalCache>)
                single<ZalmeNiaCategoryProvider>(definition = ProviderLambda(2) as Definition<ZalmeNiaCategoryProvider>)
                factory<RemotePromoSource>(definition = ProviderLambda(3) as Definition<RemotePromoSource>)
                factory<RemoteConfigSource>(definition = DefinitionLambda(22) as Definition<RemoteConfigSource>)
                factory<RemoteDataSource>(definition = DefinitionLambda(23) as Definition<RemoteDataSource>)
                factory<ScanSettingsViewModel>(definition = DefinitionLambda(24) as Definition<ScanSettingsViewModel>)
                Unit
            }
            else -> with(p1 as Dialog) {
                SpeedTestActivity.DEFAULT_VALUE
                Unit
            }
        }
    }
}
