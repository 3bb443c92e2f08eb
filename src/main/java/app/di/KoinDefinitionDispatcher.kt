/*
 * Builds the objects behind most Koin bindings from one class, where the integer kind fixed at
 * construction picks which type invoke creates. Koin calls invoke with the resolution Scope as the
 * first argument, and each case pulls its constructor arguments from that scope by type. A kind
 * and the Definition type it is cast to in AppModules must match. Kinds 0 and 5 need no
 * dependencies.
 */
package app.di

import android.app.Dialog
import android.content.Context
import app.appmanager.AppManagerViewModel
import app.cleaner.CleanerUseCase
import app.cleaner.SettingsRepository
import app.db.DatabaseHolder
import app.db.sync.NetworkDataSource
import app.dispatch.PhoneInfoViewModel
import app.filemanager.scan.WhatsappScanner
import app.filescan.FileScanner
import app.manager.AppManagerRepository
import app.remote.ApiClient
import app.scan.ScanProgressListener
import app.storage.StorageRepository
import com.sybero.phone.cleaner.base.BaseViewModel as AppDetailViewModel
import app.whatsapp.SettingsViewModel
import filemanager.chart.FileManagerViewModel
import org.koin.core.scope.Scope

/**
 * Koin definitions selected by [kind]. Any other [kind] treats the arguments as a dialog
 * button callback and dismisses the dialog.
 */
class KoinDefinitionDispatcher(val kind: Int) :
    kotlin.jvm.functions.Function2<Any?, Any?, Any> {

    /**
     * The second argument, the ParametersHolder, is never read. Every case that needs dependencies
     * casts the first argument to Scope and resolves each one through the container. For example,
     * kind 1 asks the scope for a Context and a DatabaseHolder before it constructs
     * SettingsRepository.
     */
    override fun invoke(d1: Any?, d2: Any?): Any = when (kind) {
        // 0 - ScanProgressListener
        0 -> ScanProgressListener()

        // 1 - SettingsRepository
        1 -> { val scope = d1 as Scope
               // DatabaseHolder is a factory binding, so this repository and StorageRepository
               // each receive their own instance.
               SettingsRepository(scope.get<Context>(),
                                  scope.get<DatabaseHolder>()) }

        // 2 - StorageRepository
        2 -> { val scope = d1 as Scope
               StorageRepository(scope.get<DatabaseHolder>()) }

        // 3 - CleanerUseCase
        3 -> { val scope = d1 as Scope
               CleanerUseCase(scope.get<NetworkDataSource>()) }

        // 4 - ApiClient
        4 -> { val scope = d1 as Scope
               ApiClient(scope.get<Context>()) }

        // 5 - AppDetailViewModel
        5 -> AppDetailViewModel()

        // 6 - FileManagerViewModel
        6 -> { val scope = d1 as Scope
               FileManagerViewModel(scope.get<FileScanner>(),
                                    scope.get<ScanProgressListener>()) }

        // 7 - FileManagerViewModel (filter)
        7 -> { val scope = d1 as Scope
               app.filemanager.filter.FileManagerViewModel(scope.get<FileScanner>()) }

        // 8 - SettingsViewModel
        8 -> { val scope = d1 as Scope
               SettingsViewModel(scope.get<WhatsappScanner>(),
                                 scope.get<ScanProgressListener>()) }

        // 9 - PhoneInfoViewModel
        9 -> { val scope = d1 as Scope
               PhoneInfoViewModel(scope.get<WhatsappScanner>()) }

        // 10 - AppManagerViewModel
        10 -> { val scope = d1 as Scope
               AppManagerViewModel(scope.get<AppManagerRepository>(),
                                   scope.get<ScanProgressListener>()) }

        // 11 - AppManagerViewModel (filter)
        11 -> { val scope = d1 as Scope
               app.filter.AppManagerViewModel(scope.get<AppManagerRepository>()) }

        else -> { val dialog = d1 as Dialog
                  dialog.dismiss()
                  Unit }
    }
}
