/*
 * Holds seven untyped slots, filled by one of three constructors. The first takes providers for an
 * uploader, the second a task runner with the default connection listener and push handler, and
 * the third four executors, two engines and a pool of jobs. Only get reads the slots, resolving
 * the first shape's providers into one Uploader, so that constructor must be the one used before
 * get is called. The other two shapes are only stored here.
 */
package app.database.query

import android.content.Context
import backend.BackendRegistry
import clock.WallClock
import common.MultiProvider
import concurrent.TaskRunner
import engine.Engine
import executor.TaskExecutor
import factory.Factory
import http2.ConnectionListener
import http2.PushHandler
import inject.Provider
import instance.InstanceHolder
import java.util.concurrent.Executor
import jobs.JobFactory
import pool.Pools
import scheduling.Uploader
import scheduling.WorkScheduler
import store.EventStore
import store.MetricsStore
import sync.SynchronizationGuard
import timing.UptimeClock

// Library branches (Datatransport uploader factory, OkHttp HTTP/2 and Glide engine holders) moved
// out of DataSourceProvider; the notification DAO constructor stays in the built class.
class DataSourceProvider : Factory {

    constructor(
        contextHolder: InstanceHolder,
        registryProvider: Provider,
        eventStoreProvider: Provider,
        schedulerProvider: MultiProvider,
        executorProvider: Provider,
        guardProvider: Provider,
        metricsStoreProvider: Provider,
    ) {
        // Slot names do not describe their contents: database holds the context holder, fileDao
        // the registry provider, cacheDao the event store provider and so on, and get reads them
        // by exactly this placement.
        database = contextHolder
        fileDao = registryProvider
        cacheDao = eventStoreProvider
        settingsDao = schedulerProvider
        executor = executorProvider
        queryHelper = guardProvider
        statsProvider = metricsStoreProvider
    }

    constructor(taskRunner: TaskRunner) {
        database = taskRunner
        // Only three slots are set here; the connection listener and push handler start at their
        // DEFAULT values.
        queryHelper = ConnectionListener.DEFAULT
        statsProvider = PushHandler.DEFAULT
    }

    constructor(
        diskExecutor: TaskExecutor,
        sourceExecutor: TaskExecutor,
        unlimitedExecutor: TaskExecutor,
        animationExecutor: TaskExecutor,
        jobListener: Engine,
        resourceListener: Engine,
    ) {
        // The pool caps at 150 instances and takes this holder as its factory owner, so it is set
        // before the executor slots.
        statsProvider = Pools.threadSafe(150, JobFactory(this, 11))
        // The four executors and two engines fill the six remaining slots in argument order.
        database = diskExecutor
        fileDao = sourceExecutor
        cacheDao = unlimitedExecutor
        settingsDao = animationExecutor
        executor = jobListener
        queryHelper = resourceListener
    }

    /**
     * Valid only after the seven-provider constructor; other constructors leave slots null or of
     * other types, so the casts would fail.
     */
    override fun get(): Any {
        val context = (database as InstanceHolder).instance as Context
        val registry = (fileDao as Provider).get() as BackendRegistry
        val eventStore = (cacheDao as Provider).get() as EventStore
        val scheduler = (settingsDao as MultiProvider).get() as WorkScheduler
        val backgroundExecutor = (this.executor as Provider).get() as Executor
        val guard = (queryHelper as Provider).get() as SynchronizationGuard
        // Each call builds a fresh Uploader and resolves every provider again.
        val wallClock = WallClock(0)
        val uptimeClock = UptimeClock(29)
        val metricsStore = (statsProvider as Provider).get() as MetricsStore
        return Uploader(
            context,
            registry,
            eventStore,
            scheduler,
            backgroundExecutor,
            guard,
            wallClock,
            uptimeClock,
            metricsStore,
        )
    }
}
