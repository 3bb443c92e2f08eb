/*
 * Supplies the Koin definition for MediaScanner: from the resolution scope it looks up seven
 * dependencies by class and passes them to the MediaScanner constructor. AppModules registers it
 * as a single, so these lookups run once and the same scanner is reused.
 */
package app.di

import android.content.Context
import app.analytics.AnalyticsTracker
import app.filemanager.scan.WhatsappScanner
import app.filescan.FileScanner
import app.manager.AppManagerRepository
import app.mediascan.MediaScanner
import app.quickscan.QuickScanWorker
import app.scan.ScanProgressListener
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * AppModules passes 2 as the arity, matching the two parameters of invoke.
 */
class ServiceDefinition(arity: Int) : Lambda<MediaScanner>(arity),
    kotlin.jvm.functions.Function2<Scope, ParametersHolder, MediaScanner> {

    override fun invoke(scope: Scope, it: ParametersHolder): MediaScanner {
        // Each lookup fails if the scope holds no definition for that class. The ParametersHolder
        // argument is not read.
        val context: Any = scope.get(Context::class)
        val progressListener: Any = scope.get(ScanProgressListener::class)
        val fileScanner: Any = scope.get(FileScanner::class)
        val quickScanWorker: Any = scope.get(QuickScanWorker::class)
        val whatsappScanner: Any = scope.get(WhatsappScanner::class)
        val appManagerRepository: Any = scope.get(AppManagerRepository::class)
        val analyticsTracker: Any = scope.get(AnalyticsTracker::class)
        return MediaScanner(
            context as Context,
            progressListener as ScanProgressListener,
            fileScanner as FileScanner,
            quickScanWorker as QuickScanWorker,
            whatsappScanner as WhatsappScanner,
            appManagerRepository as AppManagerRepository,
            analyticsTracker as AnalyticsTracker,
        )
    }
}
