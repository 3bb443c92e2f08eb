/*
 * Starts dependency injection when the process starts, registering the view model, use case,
 * repository and REST client modules with the application context. It also gives WorkManager a
 * default configuration.
 */
package com.sybero.phone.cleaner.base

import android.app.Application
import androidx.work.Configuration
import com.sybero.phone.cleaner.koin.repositoryModule
import com.sybero.phone.cleaner.koin.restClientModule
import com.sybero.phone.cleaner.koin.useCaseModule
import com.sybero.phone.cleaner.koin.viewModelModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/** The application: starts Koin with the app's modules and gives WorkManager its configuration. */
class CacheCleanApp : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        // Runs once per process before any activity, so Koin lookups made afterwards find these
        // modules.
        startKoin {
            androidContext(this@CacheCleanApp)
            modules(viewModelModules, useCaseModule, repositoryModule, restClientModule)
        }
    }

    /**
     * Builds the configuration with the default builder, setting no custom worker factory or
     * executor.
     */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()
}
