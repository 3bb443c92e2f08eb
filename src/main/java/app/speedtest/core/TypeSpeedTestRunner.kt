/*
 * Loads the speed-test servers for the controller. run creates one ServerSource, starts
 * ProviderFetchJob with providerRef, then fetches the server list at mytesttype.type on the IO
 * dispatcher and collects it with ServerListCollector, which is given the same providerRef.
 */
package app.speedtest.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.jvm.internal.Ref
import pk.farimarwat.speedtest.models.STProvider
import speedtest.SpeedTestController

/** The server-list address the runner fetches (the view model's `type`). */
class TestTypeHolder {
    var type: String = ServerSource.SERVER_LIST
}

/**
 * Fetches the provider from the configuration, then the server list, and reports the servers (or
 * no internet) through the controller.
 */
class TypeSpeedTestRunner(
    private val mytesttype: TestTypeHolder,
    private val controller: SpeedTestController,
) {
    suspend fun run() = coroutineScope {
        val source = ServerSource.create()
        val providerRef = Ref.ObjectRef<STProvider?>()
        ProviderFetchJob(source, providerRef)(this)
        // catch sees only failures of the fetch upstream, not of the collector, and passes them to
        // PingErrorHandler.
        flow<Any?> { emit(source.servers(mytesttype.type)) }
            .flowOn(Dispatchers.IO)
            .catch { PingErrorHandler(0, controller)(this, it) }
            .collect(ServerListCollector(ServerSelector(), providerRef, controller))
    }
}
