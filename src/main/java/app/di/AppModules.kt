/*
 * Groups the app's Koin definitions into five modules that the container resolves by type. Most
 * bindings come from a KoinDefinitionDispatcher whose numeric kind picks the constructor, cast to
 * the Definition type each slot expects. MediaScanner uses ServiceDefinition instead. Lifetimes
 * differ per entry: single keeps one shared instance, factory builds a new one on each lookup, and
 * viewModel registers a ViewModel definition.
 */
package app.di

import app.appmanager.AppManagerViewModel
import app.cleaner.CleanerUseCase
import app.cleaner.SettingsRepository
import app.db.DatabaseHolder
import app.db.sync.NetworkDataSource
import app.dispatch.PhoneInfoViewModel
import app.remote.ApiClient
import app.scan.ScanProgressListener
import app.storage.StorageRepository
import com.sybero.phone.cleaner.base.BaseViewModel as AppDetailViewModel
import app.whatsapp.SettingsViewModel
import filemanager.chart.FileManagerViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.Definition
import org.koin.dsl.module

/**
 * The casts from the dispatcher's untyped Function2 to each Definition<T> cannot be checked at run
 * time, because the generic type is erased.
 */
@Suppress("UNCHECKED_CAST")
object AppModules {
    val dataModule = module {
        factory { NetworkDataSource(get()) }
        factory { DatabaseHolder(get()) }
    }

    val coreModule = module {
        single(definition = KoinDefinitionDispatcher(4) as Definition<ApiClient>)
    }

    val uiModule = module {
        // As a single, one ScanProgressListener is shared by the view models of kinds 6, 8 and 10
        // and by MediaScanner.
        single(definition = KoinDefinitionDispatcher(0) as Definition<ScanProgressListener>)

        viewModel(definition = KoinDefinitionDispatcher(5) as Definition<AppDetailViewModel>)
    }

    val viewModelModule = module {
        single(definition = KoinDefinitionDispatcher(1) as Definition<SettingsRepository>)
        viewModel(definition = KoinDefinitionDispatcher(6) as Definition<FileManagerViewModel>)
        viewModel(definition = KoinDefinitionDispatcher(7) as Definition<app.filemanager.filter.FileManagerViewModel>)
        viewModel(definition = KoinDefinitionDispatcher(8) as Definition<SettingsViewModel>)
        viewModel(definition = KoinDefinitionDispatcher(9) as Definition<PhoneInfoViewModel>)
        viewModel(definition = KoinDefinitionDispatcher(10) as Definition<AppManagerViewModel>)
        viewModel(definition = KoinDefinitionDispatcher(11) as Definition<app.filter.AppManagerViewModel>)
    }

    val featureModule = module {
        single(definition = KoinDefinitionDispatcher(2) as Definition<StorageRepository>)
        factory(definition = KoinDefinitionDispatcher(3) as Definition<CleanerUseCase>)
        single(definition = ServiceDefinition(2))
    }
}
