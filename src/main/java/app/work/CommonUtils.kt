/*
 * Gathers static helpers used across the app: drawable layering and tinting, themed attribute
 * lookups from a TypedArray, cached manifest flag reads, view-model resolution, certificate pin
 * hashing, and assembly of the work-manager object graph. createWorkManagerComponents is the
 * largest path: it builds the WorkDatabase, a Processor, trackers and two schedulers, and hands
 * them all to WorkManagerImpl. The companion's only shared state is perfLogcatEnabled, which
 * caches one metadata read. Instance methods on the abstract class are left for subclasses to
 * override, with a no-op or constant default where one is given.
 */
package app.work

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.media.AudioManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.TypedValue
import android.view.Gravity
import android.webkit.CookieManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemjob.SystemJobService
import app.adlogging.AdLogger
import app.bytes.ByteString
import app.collections.ArrayUtils
import app.constraints.ConstraintsScheduler
import app.encoding.ByteStringFactory
import app.graphics.DrawableTints
import app.launcher.WorkLauncher
import app.lifecycle.ViewModelExtras
import app.perf.PerfLogger
import app.qualifier.Qualifier
import app.resources.ColorResources
import app.room.DatabaseBuilder
import app.room.SerialExecutor
import app.scope.Scope
import app.services.ServiceRegistry
import app.support.ValueWrapper
import app.systemjob.SystemJobScheduler
import app.tasks.TaskExecutorProvider
import app.navigation2.StringUtils
import app.utils.ComponentUtils
import app.viewmodel.ViewModelFactory
import app.workcore.Clock
import app.workcore.ConfigurationHolder
import app.workcore.Logger
import com.bumptech.glide.c_2
import com.google.android.gms.internal.measurement.M_2
import com.google.android.gms.internal.play_billing.F_2
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import java.util.concurrent.ExecutorService
import kotlin.jvm.internal.ClassReference

abstract class CommonUtils {

    abstract fun matchEntries(lookupIdPrefix: String, lookupEntries: List<*>): List<*>

    /**
     * The default does nothing, so subclasses override it only when they need to react to an
     * activity.
     */
    open fun onActivityAttached(activity: Activity) {}

    companion object {

        /**
         * Cached result of isPerfLogcatEnabled; null means the manifest metadata has not yet been
         * read successfully, so the next call reads it again.
         */
        @JvmField
        var perfLogcatEnabled: Boolean? = null

        /**
         * Throws when a provider method produced null, so a missing value fails at the point of
         * provision instead of later.
         */
        @JvmStatic
        fun checkNotNullResult(result: Any?) {
            if (result == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        /**
         * Stacks drawable2 centered on top of drawable1, and returns the other one as is when
         * either is null. The top layer's size comes from sizeWidth and sizeHeight, or from
         * drawable2's intrinsic size when they are -1, or from drawable1's intrinsic size when
         * that is also -1.
         */
        @JvmStatic
        fun combineDrawables(drawable1: Drawable?, drawable2: Drawable?, sizeWidth: Int, sizeHeight: Int): Drawable? =
            when {
                drawable1 == null -> drawable2
                drawable2 == null -> drawable1
                else -> {
                    val intrinsicWidth = (if (sizeWidth == -1) drawable2.intrinsicWidth.takeIf { it != -1 } else sizeWidth)
                        ?: drawable1.intrinsicWidth
                    val intrinsicHeight =
                        (if (sizeHeight == -1) drawable2.intrinsicHeight.takeIf { it != -1 } else sizeHeight)
                            ?: drawable1.intrinsicHeight
                    // Shrink the top layer to fit the bottom one while keeping its aspect ratio
                    val newDrawable = when {
                        // Example: with a bottom of 100x50 and a top of 200x200, 200 > 100 holds,
                        // and newRatio 1.0 is below drawableRatio 2.0, so the top becomes (50 *
                        // 1.0, 50) = 50x50. A top that already fits keeps its requested size.
                        intrinsicWidth > drawable1.intrinsicWidth || intrinsicHeight > drawable1.intrinsicHeight -> {
                            val newRatio = intrinsicWidth / intrinsicHeight.toFloat()
                            val drawableRatio =
                                drawable1.intrinsicWidth / drawable1.intrinsicHeight.toFloat()
                            if (newRatio >= drawableRatio) Pair(
                                drawable1.intrinsicWidth,
                                (drawable1.intrinsicWidth / newRatio).toInt()
                            ) else Pair(
                                (drawable1.intrinsicHeight * newRatio).toInt(),
                                drawable1.intrinsicHeight
                            )
                        }

                        else -> Pair(intrinsicWidth, intrinsicHeight)
                    }
                    // Layer 1 is drawable2, so the size and centering apply only to the top layer,
                    // and drawable1 fills the bounds.
                    LayerDrawable(arrayOf(drawable1, drawable2)).apply {
                        setLayerSize(
                            1, newDrawable.first, newDrawable.second
                        )
                        setLayerGravity(1, Gravity.CENTER)
                    }
                }
            }

        /**
         * Builds the work-manager graph in dependency order. The database comes first because
         * Processor and the schedulers take it, then the trackers and Processor, then the
         * schedulers that use them.
         */
        @JvmStatic
        fun createWorkManagerComponents(context: Context, configuration: ConfigurationHolder): WorkManagerImpl {
            // The configuration's executor must be an ExecutorService, and its serial task
            // executor must be a SerialExecutor; otherwise these casts throw ClassCastException.
            val executor = configuration.executor as ExecutorService
            val taskExecutorProvider = TaskExecutorProvider(executor)
            val applicationContext = context.applicationContext
            val taskExecutor = taskExecutorProvider.serialTaskExecutor as SerialExecutor
            // When set, the database is kept in memory instead of on disk
            val useDefaultGreedyScheduler = context.resources.getBoolean(2131034118)
            val clock = configuration.clock as Clock
            val builder: DatabaseBuilder
            // With the flag set, the builder gets a null name and allows main-thread queries.
            // Otherwise the database is named androidx.work.workdb and opened through
            // NoBackupOpenHelperFactory.
            if (useDefaultGreedyScheduler) {
                builder = DatabaseBuilder(applicationContext, WorkDatabase::class.java, null)
                builder.allowMainThreadQueries = true
            } else {
                builder = F_2.f(applicationContext, WorkDatabase::class.java, "androidx.work.workdb")
                builder.openHelperFactory = NoBackupOpenHelperFactory(applicationContext)
            }
            // Database queries run on the serial task executor.
            builder.queryExecutor = taskExecutor
            builder.callbacks.add(CleanupCallback(clock))
            // Migrations are added step by step in version order, and the ContextAwareMigration
            // entries receive the application context.
            builder.addMigration(WorkMigrations.MIGRATION_1_2)
            builder.addMigration(ContextAwareMigration(applicationContext, 2, 3))
            builder.addMigration(WorkMigrations.MIGRATION_3_4)
            builder.addMigration(WorkMigrations.MIGRATION_4_5)
            builder.addMigration(ContextAwareMigration(applicationContext, 5, 6))
            builder.addMigration(WorkMigrations.MIGRATION_6_7)
            builder.addMigration(WorkMigrations.MIGRATION_7_8)
            builder.addMigration(WorkMigrations.MIGRATION_8_9)
            builder.addMigration(ContextAwareMigration(applicationContext))
            builder.addMigration(ContextAwareMigration(applicationContext, 10, 11))
            builder.addMigration(WorkMigrations.MIGRATION_11_12)
            builder.addMigration(WorkMigrations.MIGRATION_12_13)
            builder.addMigration(WorkMigrations.PENULTIMATE_MIGRATION)
            builder.addMigration(WorkMigrations.LATEST_MIGRATION)
            // Both flags are set after the migrations and before build(), which is called once
            // here.
            builder.requireMigration = false
            builder.allowDestructiveMigrationOnDowngrade = true
            val database = builder.build() as WorkDatabase
            val trackers = TaskExecutorProvider(context.applicationContext, taskExecutorProvider)
            val processor = Processor(context.applicationContext, configuration, taskExecutorProvider, database)
            val minApiLevel = JobSchedulerSupport.MIN_API_LEVEL
            val schedulersTag = Schedulers.TAG
            val systemJobScheduler = SystemJobScheduler(context, database, configuration)
            // SystemJobService is switched on as a component right after its scheduler is created,
            // as the debug log records.
            ComponentUtils.setComponentEnabled(context, SystemJobService::class.java, true)
            Logger.get().debug(Schedulers.TAG, "Created SystemJobScheduler and enabled SystemJobService")
            // The list order is fixed: SystemJobScheduler comes first, then ConstraintsScheduler,
            // which shares the same Processor and trackers that are passed to WorkManagerImpl.
            val schedulers = ArrayUtils.asList(
                arrayOf<Scheduler>(
                    systemJobScheduler,
                    ConstraintsScheduler(
                        context, configuration, trackers, processor,
                        WorkLauncher(processor, taskExecutorProvider), taskExecutorProvider
                    )
                )
            )
            return WorkManagerImpl(
                context.applicationContext,
                configuration,
                taskExecutorProvider,
                database,
                schedulers,
                processor,
                trackers
            )
        }

        /**
         * Returns null for a null drawable, and the same unchanged instance when tintColor is
         * null. Otherwise mutate() gives the drawable its own state so the tint does not spread to
         * other drawables from the same resource. A null tintMode keeps the current mode.
         */
        @JvmStatic
        fun tintDrawable(
            drawable: Drawable?, tintColor: ColorStateList?, tintMode: PorterDuff.Mode?
        ): Drawable? {
            return if (drawable == null) null else when (tintColor) {
                null -> drawable
                else -> drawable.mutate().apply {
                    DrawableTints.setTintList(this, tintColor)
                    if (tintMode != null) {
                        DrawableTints.setTintMode(this, tintMode)
                    }
                }
            }
        }

        /**
         * Returns a state set that contains state_checked. If the input already has it, the input
         * itself is returned. Otherwise the first 0 slot is filled in a copy, e.g. [a, 0] becomes
         * [a, state_checked], or, with no 0 slot, a copy one element longer gets it at the end.
         * Entries after the first 0 are not scanned.
         */
        @JvmStatic
        fun withCheckedState(baseState: IntArray): IntArray {
            baseState.indices.forEach {
                when (baseState[it]) {
                    android.R.attr.state_checked -> return baseState
                    0 -> {
                        return baseState.clone().apply {
                            this[it] = android.R.attr.state_checked
                        }
                    }
                }
            }
            return baseState.copyOf(baseState.size + 1).apply {
                this[this.lastIndex] = android.R.attr.state_checked
            }
        }

        /**
         * Prefers loading the color list by resource id through ColorResources. It falls back to
         * the TypedArray's own value when the attribute is absent, the id is 0, or that lookup
         * yields null.
         */
        @JvmStatic
        fun getColorStateList2(
            context: Context, array: TypedArray, index: Int
        ): ColorStateList? {
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val value: ColorStateList? = ColorResources.getColorStateList(context, resourceId)
                    if (value != null) {
                        return value
                    }
                }
            }
            return array.getColorStateList(index)
        }

        /**
         * Uses the same lookup order as getColorStateList2, but the wrapper must hold a
         * TypedArray, and the fallback goes through the wrapper instead of the array.
         */
        @JvmStatic
        fun getColorStateListFromWrapper(
            context: Context, wrapper: ValueWrapper, index: Int
        ): ColorStateList? {
            val array = wrapper.wrapped as TypedArray
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val value: ColorStateList? = ColorResources.getColorStateList(context, resourceId)
                    if (value != null) {
                        return value
                    }
                }
            }
            return wrapper.getColorStateList(index)
        }

        /**
         * Handles only solid colors: a ColorDrawable becomes a single-color list, and a
         * ColorStateListDrawable is read only from API 29, where that class exists. Anything else,
         * including null, gives null.
         */
        @JvmStatic
        fun extractColorStateList(drawable: Drawable?): ColorStateList? {
            if (drawable is ColorDrawable) {
                return ColorStateList.valueOf((drawable as ColorDrawable).color)
            }
            if (Build.VERSION.SDK_INT >= 29 && drawable is ColorStateListDrawable) {
                return (drawable as ColorStateListDrawable).getColorStateList()
            }
            return null
        }

        @JvmStatic
        fun getResolvedDimensionPixelSize(
            context: Context, array: TypedArray, index: Int, defValue: Int
        ): Int {
            val value = TypedValue()
            // A theme attribute reference is resolved against the current theme
            if (array.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
                // For TYPE_ATTRIBUTE, value.data is the attribute id, so a one-element attribute
                // array is read at index 0 and recycled before returning. defValue applies if the
                // theme does not define the attribute.
                val themed = context.theme.obtainStyledAttributes(intArrayOf(value.data))
                val dimensionPixelSize = themed.getDimensionPixelSize(0, defValue)
                themed.recycle()
                return dimensionPixelSize
            }
            // Plain dimensions and absent values go straight to the array with defValue.
            return array.getDimensionPixelSize(index, defValue)
        }

        /**
         * Uses the same order as getColorStateList2: a resource-id lookup first, then
         * array.getDrawable when there is no id, the id is 0, or the lookup gives null.
         */
        @JvmStatic
        fun getResolvedDrawable(
            context: Context, array: TypedArray, index: Int
        ): Drawable? {
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val value: Drawable? = c_2.t(context, resourceId)
                    if (value != null) {
                        return value
                    }
                }
            }
            return array.getDrawable(index)
        }

        /**
         * Maps a single-bit flag from 1 to 256 to its bit position, e.g. 8 -> 3 and 256 -> 8.
         * Zero, combined flags such as 3, and values above 256 throw IllegalArgumentException.
         */
        @JvmStatic
        fun index(value: Int): Int {
            return when (value) {
                1 -> 0
                2 -> 1
                4 -> 2
                8 -> 3
                16 -> 4
                32 -> 5
                64 -> 6
                128 -> 7
                256 -> 8
                else -> throw IllegalArgumentException(M_2.h(value, "type needs to be >= FIRST and <= LAST, type="))
            }
        }

        /**
         * Reads firebase_performance_logcat_enabled from the application metadata once and caches
         * it. A missing package, or null metadata (the NullPointerException case), returns false
         * without caching, so later calls try the lookup again.
         */
        @JvmStatic
        fun isPerfLogcatEnabled(context: Context): Boolean {
            return if (perfLogcatEnabled != null) {
                perfLogcatEnabled!!
            } else {
                try {
                    perfLogcatEnabled = context.packageManager.getApplicationInfo(
                        context.packageName, PackageManager.GET_META_DATA
                    ).metaData.getBoolean("firebase_performance_logcat_enabled", false)
                    perfLogcatEnabled!!
                } catch (err: PackageManager.NameNotFoundException) {
                    PerfLogger.getInstance().debug("No perf logcat meta data found " + err.message)
                    false
                } catch (err: NullPointerException) {
                    PerfLogger.getInstance().debug("No perf logcat meta data found " + err.message)
                    false
                }
            }
        }

        @JvmStatic
        fun isLargeFontScale(context: Context): Boolean {
            // The threshold is inclusive: a fontScale of exactly 1.3 counts as large.
            return context.resources.configuration.fontScale >= 1.3f
        }

        /**
         * amount is not clamped: lerp(10, 20, 0.25) = 12.5, and an amount of 1.5 extrapolates to
         * 25.
         */
        @JvmStatic
        fun lerp(min: Float, max: Float, amount: Float): Float {
            return (1 - amount) * min + amount * max
        }

        /**
         * The pin is sha256/ followed by the Base64 of the SHA-256 digest of the certificate's
         * encoded public key. A NoSuchAlgorithmException from the digest propagates to the caller.
         */
        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun computeSha256Pin(certificate: X509Certificate): String {
            return """sha256/${certificate.publicKeySha256().base64()}"""
        }

        /**
         * Builds a factory and a provider over viewModelStore, then fetches the model by key. A
         * qualifier gives a key derived from its value, so differently qualified requests use
         * different keys. Without a qualifier, the key is the default-key prefix plus the class's
         * qualified name.
         */
        @JvmStatic
        fun resolveViewModel(
            clazz: ClassReference,
            viewModelStore: ViewModelStore,
            extras: ViewModelExtras?,
            qualifier: Qualifier?,
            scope: Scope,
            parameters: (() -> Any?)?
        ): ViewModel {
            val java = clazz.java
            val factory = ViewModelFactory(clazz, scope, qualifier, parameters)
            val provider = ValueWrapper(viewModelStore, factory, extras)
            val key: String? = if (qualifier == null) {
                null
            } else {
                StringUtils.concat(qualifier.value, "", "")
            }
            return if (key != null) {
                provider.get(java.kotlin, key)
            } else {
                // Unqualified view models fall back to the default provider key
                val kotlinClass = java.kotlin
                // Local and anonymous classes have no qualified name, so they cannot form the
                // default key and are rejected.
                val qualifiedName = kotlinClass.qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                provider.get(kotlinClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName")
            }
        }

        /**
         * Saturates instead of truncating, e.g. 3_000_000_000L gives Int.MAX_VALUE rather than a
         * wrapped negative value.
         */
        @JvmStatic
        fun toIntClamped(longValue: Long): Int = when {
            longValue > Int.MAX_VALUE -> Int.MAX_VALUE
            longValue < Int.MIN_VALUE -> Int.MIN_VALUE
            else -> longValue.toInt()
        }

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun X509Certificate.publicKeySha256(): ByteString {
            val emptyBytes = ByteString.EMPTY
            return ByteStringFactory.of(
                publicKey.encoded
            ).digest("SHA-256")
        }

        /**
         * Returns null for uid 0 and uid 1000, and whenever CookieManager.getInstance() throws.
         * The failure is logged and reported, so callers must handle null.
         */
        @JvmStatic
        fun getCookieManager(): CookieManager? {
            val util = ServiceRegistry.INSTANCE.util
            val currentUid = android.os.Process.myUid()
            // Root and system processes get no cookie manager
            if (currentUid == 0 || currentUid == 1000) {
                return null
            }
            try {
                return CookieManager.getInstance()
            } catch (t: Throwable) {
                AdLogger.error("Failed to obtain CookieManager.", t)
                ServiceRegistry.INSTANCE.exceptionReporter.report("ApiLevelUtil.getCookieManager", t)
                return null
            }
        }

        /**
         * Checks only the first n elements and puts the index of the first null in the message. An
         * n larger than the array throws ArrayIndexOutOfBoundsException.
         */
        @JvmStatic
        fun checkElementsNotNull(n: Int, elements: Array<Any?>) {
            for (i in 0..<n) {
                if (elements[i] == null) throw NullPointerException(M_2.h(i, "at index "))
            }
        }
    }

    /**
     * Reads networkType from the telephony service. The cast uses as, so it throws if the service
     * lookup returns null.
     */
    open fun getNetworkType2(context: Context): Int {
        return (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkType
    }

    /**
     * The default always returns 0 and ignores audioManager; subclasses override it to report a
     * real mode.
     */
    open fun getAudioMode(audioManager: AudioManager): Int {
        return 0
    }
}
