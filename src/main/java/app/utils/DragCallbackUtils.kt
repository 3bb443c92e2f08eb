/*
 * Provides static helpers that share no state, kept in the companion of an abstract class whose
 * own members are view drag callbacks for subclasses to implement. The Parcel writers frame each
 * non-null value between beginObjectHeader and finishObjectHeader: a header int, a size
 * placeholder, the payload, then the real size written back over the placeholder. blendArgb mixes
 * two colors through srgbToLinear and linearToSrgb, and resolveThemeColor chains
 * resolveColorAttribute lookups with built-in defaults and a contrast check. The rest validates
 * content URI trigger counts against a work database, builds component specs, probes image headers
 * with one parser after another, and runs suspend Room queries and writes.
 */
package app.utils

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.CancellationSignal
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.work.impl.WorkDatabase
import app.database.query.ListInsertCallable
import app.database.query.QueryCallable
import app.database.query.RoomConverters
import app.navigation.JsonBuilder
import app.tasks.TaskFuture
import bufferutil.BufferUtil
import com.bumptech.glide.c_2
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.google.android.gms.internal.ads.bn
import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerSummaryModel
import components.ComponentDependency
import components.ComponentSpec
import dbtasks.DaoTask
import factories.ComponentFactory
import features.FeatureRegistry
import features.FeatureSpec
import java.io.IOException
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ExecutionException
import kotlin.comparisons.ComparisonsKt
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.math.pow
import parsers.HeaderParser
import pools.ByteArrayPool
import providers.ProviderFactory
import roomdb.SqlQuery
import sorting.SummaryComparator
import streams.MarkableInputStream
import versions.SdkVersion
import versions.VersionExtractor
import work.tag.ContrastCalculator
import workimpl.ContinuationChain
import workruntime.RuntimeConfiguration
import workruntime.TextFormat

/**
 * Subclasses decide which views may be captured and how positions are clamped, and react to state
 * changes and release; the two range getters and onViewCaptured have defaults and may be left
 * alone.
 */
abstract class DragCallbackUtils {

    abstract fun tryCaptureView(child: View, pointerId: Int): Boolean

    abstract fun onViewDragStateChanged(state: Int)

    abstract fun onViewPositionChanged(changedView: View, left: Int, top: Int)

    open fun onViewCaptured(capturedChild: View, activePointerId: Int) {}

    abstract fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float)

    abstract fun clampViewPositionHorizontal(child: View, left: Int): Int

    abstract fun clampViewPositionVertical(child: View, top: Int): Int

    /**
     * Returns 0 unless overridden, whatever the child.
     */
    open fun getHorizontalDragRange(child: View): Int {
        return 0
    }

    /**
     * Unlike the horizontal variant it takes no child, so an override can only give one range for
     * every view.
     */
    open fun getVerticalDragRange(): Int {
        return 0
    }

    companion object {
        @JvmStatic
        fun writeByteArray(dest: Parcel, header: Int, b: ByteArray?) {
            // A null value writes nothing at all, not even a header, so that field is simply
            // absent from the parcel; the other header-framed writers below behave the same way.
            if (b == null) {
                return
            }
            // The payload must sit between this call and finishObjectHeader, which back-patches
            // the payload length using the returned position.
            val start = beginObjectHeader(dest, header)
            dest.writeByteArray(b)
            finishObjectHeader(dest, start)
        }

        @JvmStatic
        fun writeBinder(dest: Parcel, header: Int, b: IBinder?) {
            if (b == null) {
                return
            }
            val start = beginObjectHeader(dest, header)
            dest.writeStrongBinder(b)
            finishObjectHeader(dest, start)
        }

        @JvmStatic
        fun writeParcelable(dest: Parcel, header: Int, p: Parcelable?, parcelableFlags: Int) {
            if (p == null) return
            val start = beginObjectHeader(dest, header)
            p.writeToParcel(dest, parcelableFlags)
            finishObjectHeader(dest, start)
        }

        @JvmStatic
        fun writeString(dest: Parcel, header: Int, s: String?) {
            if (s == null) {
                return
            }
            val start = beginObjectHeader(dest, header)
            dest.writeString(s)
            finishObjectHeader(dest, start)
        }

        @JvmStatic
        fun writeStringArray(dest: Parcel, header: Int, s: Array<String>?) {
            if (s == null) {
                return
            }
            val start = beginObjectHeader(dest, header)
            dest.writeStringArray(s)
            finishObjectHeader(dest, start)
        }

        @JvmStatic
        fun writeStringList(dest: Parcel, header: Int, s: List<String?>?) {
            if (s == null) {
                return
            }
            val start = beginObjectHeader(dest, header)
            dest.writeStringList(s)
            finishObjectHeader(dest, start)
        }

        /**
         * Writes the element count, then for each element either 0 for null, or a size prefix
         * followed by the element's own bytes.
         */
        @JvmStatic
        fun writeParcelableArray(dest: Parcel, header: Int, t: Array<Parcelable?>?, parcelableFlags: Int) {
            if (t == null) {
                return
            }
            val start = beginObjectHeader(dest, header)
            val N = t.size
            dest.writeInt(N)
            for (i in 0 until N) {
                val item = t[i]
                if (item == null) {
                    dest.writeInt(0)
                } else {
                    // A placeholder int goes at off; once the element is written its byte length
                    // (off3 - off2) replaces the placeholder, and the position jumps back to off3.
                    // Example: off = 200, off2 = 204, off3 = 228 gives 24 at offset 200 and
                    // writing resumes at 228.
                    val off = dest.dataPosition()
                    dest.writeInt(1)
                    val off2 = dest.dataPosition()
                    item.writeToParcel(dest, parcelableFlags)
                    val off3 = dest.dataPosition()
                    dest.setDataPosition(off)
                    dest.writeInt(off3 - off2)
                    dest.setDataPosition(off3)
                }
            }
            finishObjectHeader(dest, start)
        }

        /**
         * Uses the same per-element layout as writeParcelableArray, but each element is always
         * written with flags 0 whatever the caller wanted.
         */
        @JvmStatic
        fun writeParcelableList(dest: Parcel, header: Int, s: List<out Parcelable?>?) {
            if (s == null) {
                return
            }
            val start = beginObjectHeader(dest, header)
            val N = s.size
            dest.writeInt(N)
            for (i in 0 until N) {
                val item = s[i]
                if (item == null) {
                    dest.writeInt(0)
                } else {
                    val off = dest.dataPosition()
                    dest.writeInt(1)
                    val off2 = dest.dataPosition()
                    item.writeToParcel(dest, 0)
                    val off3 = dest.dataPosition()
                    dest.setDataPosition(off)
                    dest.writeInt(off3 - off2)
                    dest.setDataPosition(off3)
                }
            }
            finishObjectHeader(dest, start)
        }

        @JvmStatic
        fun beginObjectHeader(parcel: Parcel, header: Int): Int {
            // OR-ing with -65536 sets all of the upper 16 bits, leaving the header in the lower
            // 16; the following zero is the size slot that finishObjectHeader overwrites.
            parcel.writeInt(header or (-65536))
            parcel.writeInt(0)
            // The returned position is just past the size slot, which is where the payload begins.
            return parcel.dataPosition()
        }

        @JvmStatic
        fun finishObjectHeader(parcel: Parcel, start: Int) {
            // The size slot is the int just before start. Example: start = 108 and end = 140
            // writes 32 at 104, then restores the position to 140 so later writes append.
            val end = parcel.dataPosition()
            parcel.setDataPosition(start - 4)
            parcel.writeInt(end - start)
            parcel.setDataPosition(end)
        }

        @JvmStatic
        fun writeSmallHeader(dest: Parcel, header: Int, value: Int) {
            // The value fills the upper 16 bits with no size slot; bits of value above 16 are
            // shifted out, and header bits above 16 would mix with it.
            dest.writeInt(header or (value shl 16))
        }

        @JvmStatic
        fun blendArgb(color1: Int, ratio: Float, color2: Int): Int {
            // Equal colors and ratios outside (0, 1) return an input directly, so ratio 0 yields
            // color1 and ratio 1 yields color2 exactly, with no round trip through the float
            // conversions.
            if (color1 == color2) return color1
            if (ratio <= 0f) return color1
            if (ratio >= 1f) return color2

            // Color channels are blended in linear space, alpha as is.
            val a1 = (color1 ushr 24) / 255f
            // Each 8-bit channel is scaled to 0..1 before conversion; for example 128 becomes
            // about 0.502, which srgbToLinear turns into about 0.216.
            val r1 = srgbToLinear(((color1 ushr 16) and 0xff) / 255f)
            val g1 = srgbToLinear(((color1 ushr 8) and 0xff) / 255f)
            val b1 = srgbToLinear((color1 and 0xff) / 255f)
            val a2 = (color2 ushr 24) / 255f
            val r2 = srgbToLinear(((color2 ushr 16) and 0xff) / 255f)
            val g2 = srgbToLinear(((color2 ushr 8) and 0xff) / 255f)
            val b2 = srgbToLinear((color2 and 0xff) / 255f)

            // Alpha is interpolated without conversion; the RGB results are converted back with
            // linearToSrgb before packing.
            val a3 = JsonBuilder.lerp(a2, a1, ratio, a1)
            val r3 = linearToSrgb(JsonBuilder.lerp(r2, r1, ratio, r1))
            val g3 = linearToSrgb(JsonBuilder.lerp(g2, g1, ratio, g1))
            val b3 = linearToSrgb(JsonBuilder.lerp(b2, b1, ratio, b1))

            // Each channel is rounded back to 0..255 and shifted into place as alpha, red, green,
            // blue.
            return (
                    (Math.round(a3 * 255f) shl 24) or
                            (Math.round(r3 * 255f) shl 16) or
                            (Math.round(g3 * 255f) shl 8) or
                            Math.round(b3 * 255f)
                    )
        }

        @JvmStatic
        fun srgbToLinear(srgb: Float): Float {
            // Below 0.04045 the curve is linear, so 0.04 maps to about 0.0031; above it the power
            // 2.4 curve applies, so 0.5 maps to about 0.214.
            return if (srgb <= 0.04045f) srgb / 12.92f else (((srgb + 0.055f) / 1.055f).toDouble()
                .pow(2.4f.toDouble()).toFloat())
        }

        @JvmStatic
        fun linearToSrgb(linear: Float): Float {
            // Inverse of srgbToLinear: the linear part covers inputs up to 0.0031308, whose image
            // 0.0031308 * 12.92 is about 0.04045, the same point where srgbToLinear switches.
            return if (linear <= 0.0031308f) linear * 12.92f else (1.055f * linear.toDouble()
                .pow((1 / 2.4f).toDouble()) - 0.055f).toFloat()
        }

        @JvmStatic
        fun writeBundle(dest: Parcel, header: Int, b: Bundle?) {
            if (b == null) {
                return
            }
            val start = beginObjectHeader(dest, header)
            dest.writeBundle(b)
            finishObjectHeader(dest, start)
        }

        @JvmStatic
        fun <T : Parcelable> writeNullableParcelable(out: Parcel, parcelable: T?) {
            if (parcelable != null) {
                out.writeInt(1)
                parcelable.writeToParcel(out, 0)
            } else {
                out.writeInt(0)
            }
        }

        @JvmStatic
        fun validateContentUriTriggerLimit(
            workDatabase: WorkDatabase,
            configuration: RuntimeConfiguration,
            continuation: ContinuationChain,
        ) {
            // Counts the requests of this continuation that have content uri triggers.
            val inProgressCount = arrayListOf(continuation).fold(0) { acc, queue ->
                acc + queue.work.fold(0) { inAcc, spec ->
                    val contentTrigger = spec.workSpec.constraints
                    val contentTriggerCount = if (contentTrigger.contentUriTriggers.isNotEmpty()) {
                        1 + inAcc
                    } else inAcc
                    contentTriggerCount
                }
            }

            // When the new work has no triggers the database is not queried and nothing can throw.
            if (inProgressCount == 0) {
                return
            }

            val workSpecDao = workDatabase.workSpecDao()
            val countQuery = SqlQuery.acquire(
                0,
                "Select COUNT(*) FROM workspec WHERE LENGTH(content_uri_triggers)<>0 AND state NOT IN (2, 3, 5)"
            )
            val database = workSpecDao.database
            // Checked before the blocking count query runs on the calling thread.
            database.assertNotSuspendingTransaction()
            val cursor = ComparisonsKt.t(database, countQuery, false)
            var enqueuedCount = 0
            // The cursor is closed and the query released even when reading throws; an empty
            // cursor leaves the count at 0.
            try {
                if (cursor.moveToFirst()) {
                    enqueuedCount = cursor.getInt(0)
                }
            } finally {
                cursor.close()
                countQuery.release()
            }
            val limit = configuration.contentUriTriggerWorkersLimit
            // The limit holds for the sum of existing and incoming work. Example: limit 50 with 49
            // already counted and 2 incoming gives 51, so this throws; with 1 incoming it passes.
            if (enqueuedCount + inProgressCount > limit) {
                throw IllegalArgumentException(
                    "Too many workers with contentUriTriggers are enqueued:\n" +
                            "contentUriTrigger workers limit: $limit;\n" +
                            "already enqueued count: $enqueuedCount;\n" +
                            "current enqueue operation count: $inProgressCount.\n" +
                            "To address this issue you can: \n" +
                            "1. enqueue less workers or batch some of workers with content uri triggers together;\n" +
                            "2. increase limit via Configuration.Builder.setContentUriTriggerWorkersLimit;\n" +
                            "Please beware that workers with content uri triggers immediately occupy slots in JobScheduler so no updates to content uris are missed."
                )
            }
        }

        @JvmStatic
        fun createNamedComponent(name: String, classLoader: String?): ComponentSpec {
            // The factory holds one SdkVersion built from the two strings, and the spec declares
            // SdkVersion as its type.
            val version = SdkVersion(name, classLoader)
            val builder: bn = ComponentSpec.builder(SdkVersion::class.java)
            builder.c = 1
            builder.f = ComponentFactory(version, 23)
            return builder.b()
        }

        @JvmStatic
        fun createContextComponent(name: String, importance: VersionExtractor): ComponentSpec {
            // Same provided type as createNamedComponent, but this spec declares a required
            // Context dependency and its factory holds the name and extractor instead of a fixed
            // version.
            val builder: bn = ComponentSpec.builder(SdkVersion::class.java)
            builder.c = 1
            builder.a(ComponentDependency.required(Context::class.java))
            builder.f = ProviderFactory(6, name, importance)
            return builder.b()
        }

        @JvmStatic
        fun resolveThemeColor(primaryColor: Int, context: Context, colorAttrName: String): Int {
            // Looks up the prefixed attribute first, capitalising the first letter, so
            // "colorAccent" becomes "solviliaColorAccent"; names already prefixed are used
            // unchanged.
            var color = resolveColorAttribute(
                context,
                if (colorAttrName.startsWith("solvilia")) colorAttrName else "solvilia${
                    if (colorAttrName.isEmpty()) colorAttrName
                    else colorAttrName.substring(0, 1).uppercase(Locale.getDefault()) + colorAttrName.substring(1)
                }"
            )
            // A prefixed value that is found is returned as is, without the contrast check below.
            if (color == Color.TRANSPARENT) {
                // Fallback order: the unprefixed attribute or color resource, then the built-in
                // table, where names not listed stay transparent.
                var fallbackColor = resolveColorAttribute(context, colorAttrName)
                // White is preset so that the low-contrast branch only has to switch to black when
                // needed.
                color = Color.WHITE
                if (fallbackColor == Color.TRANSPARENT) {
                    fallbackColor = when (colorAttrName) {
                        "colorPrimary" -> Color.parseColor("#242a33")
                        "colorPrimaryDark" -> Color.BLACK
                        "colorAccent" -> Color.parseColor("#00d9c7")
                        "textColorPrimary" -> Color.WHITE
                        else -> Color.TRANSPARENT
                    }
                }
                // Too little contrast to the primary color: use white or black, whichever stands out more.
                if (primaryColor != 0 && ContrastCalculator.contrast(fallbackColor, primaryColor) < CONTRAST_THRESHOLD) {
                    // Black is chosen when white contrasts no better than black, so ties go to
                    // black; otherwise the preset white stays.
                    if (!(ContrastCalculator.contrast(Color.WHITE, primaryColor) >
                                ContrastCalculator.contrast(Color.BLACK, primaryColor))
                    ) {
                        color = Color.BLACK
                    }
                } else {
                    // Reached when primaryColor is 0 (transparent) or the fallback contrasts
                    // enough; the fallback is used even if it is still transparent.
                    color = fallbackColor
                }
            }
            return color
        }

        @JvmStatic
        fun resolveColorAttribute(context: Context, colorAttrName: String): Int {
            var color = Color.TRANSPARENT
            // getIdentifier returns 0 when no attribute of that name exists in the app's package.
            val colorAttr =
                context.theme.resources.getIdentifier(colorAttrName, "attr", context.packageName)
            try {
                val ta = context.theme.obtainStyledAttributes(
                    context.applicationInfo.theme, intArrayOf(colorAttr)
                )
                // The attribute is resolved against the theme from the application info, not the
                // context's current theme, and any failure is turned into transparent.
                color = ta.getColor(0, Color.TRANSPARENT)
                ta.recycle()
            } catch (e: Exception) {
                color = Color.TRANSPARENT
            }
            // A resolved color that is itself fully transparent (0) cannot be told apart from a
            // missing one, so it also triggers the color resource lookup.
            if (color == Color.TRANSPARENT) {
                val colorRes = context.resources.getIdentifier(
                    colorAttrName, "color", context.packageName
                )
                if (colorRes != 0) {
                    @Suppress("DEPRECATION") color = context.resources.getColor(colorRes)
                }
            }
            return color
        }

        private const val CONTRAST_THRESHOLD = 40.0

        @Throws(ExecutionException::class)
        @JvmStatic
        fun getUninterruptibly(future: TaskFuture) {
            // Must be called only on a completed future; otherwise it throws at once instead of
            // blocking.
            if (!future.isDone) {
                throw IllegalStateException(TextFormat.format("Future was expected to be done: %s", future))
            }
            var interrupted = false
            try {
                // get is retried after each interrupt, so the call returns only when get succeeds
                // or throws something else, such as ExecutionException. The result is discarded.
                while (true) {
                    try {
                        future.get()
                        return
                    } catch (e: InterruptedException) {
                        interrupted = true
                    }
                }
            } finally {
                // A swallowed interrupt is restored on the thread once the loop ends, whether it
                // returned or threw.
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }

        @Throws(IOException::class)
        @JvmStatic
        fun getImageOrientation(
            parsers: ArrayList<HeaderParser>, `is`: InputStream?, byteArrayPool: ByteArrayPool
        ): Int {
            var inputStream = `is` ?: return UNKNOWN_ORIENTATION
            // Wrapping gives mark/reset support, so each parser can read from the same starting
            // point.
            if (!inputStream.markSupported()) {
                inputStream = MarkableInputStream(inputStream, byteArrayPool)
            }

            // Parsers may read up to 5 MiB past the mark before reset stops working.
            inputStream.mark(DONT_KNOW_HOW_TO_PARSE_AN_5MB_HEADER)
            for (i in parsers.indices) {
                val parser = parsers[i]
                var result = UNKNOWN_ORIENTATION
                // The reset in finally also runs when a parser throws; the exception still
                // propagates and the remaining parsers are skipped.
                try {
                    result = parser.getOrientation(inputStream, byteArrayPool)
                } finally {
                    inputStream.reset()
                }
                // The first parser with a known result wins, so list order decides between
                // parsers; -1 means none could tell.
                if (result != UNKNOWN_ORIENTATION) {
                    return result
                }
            }
            return UNKNOWN_ORIENTATION
        }

        @Throws(IOException::class)
        @JvmStatic
        fun getImageType(
            parsers: ArrayList<HeaderParser>,
            `is`: InputStream?, byteArrayPool: ByteArrayPool
        ): ImageType? {
            // Uses the same mark/reset and first-known-result logic as getImageOrientation, but
            // with UNKNOWN as the sentinel.
            var inputStream = `is` ?: return ImageType.UNKNOWN
            if (!inputStream.markSupported()) {
                inputStream = MarkableInputStream(inputStream, byteArrayPool)
            }
            inputStream.mark(DONT_KNOW_HOW_TO_PARSE_AN_5MB_HEADER)
            for (i in parsers.indices) {
                val parser = parsers[i]
                var result: ImageType? = ImageType.UNKNOWN
                try {
                    result = parser.getType(inputStream)
                } finally {
                    inputStream.reset()
                }
                if (result !== ImageType.UNKNOWN) {
                    return result
                }
            }
            return ImageType.UNKNOWN
        }

        @Throws(IOException::class)
        @JvmStatic
        fun getImageTypeFromBuffer(
            parsers: ArrayList<HeaderParser>, byteBuffer: ByteBuffer?
        ): ImageType? {
            if (byteBuffer == null) {
                return ImageType.UNKNOWN
            }
            for (i in parsers.indices) {
                val parser = parsers[i]
                var result: ImageType? = ImageType.UNKNOWN
                // After each parser the buffer is set back to position 0, not to the position it
                // had on entry, so every parser reads from the buffer's start.
                result = try {
                    parser.getTypeFromBuffer(byteBuffer)
                } finally {
                    BufferUtil.bufferRef
                    val buffer: Buffer = byteBuffer
                    buffer.position(0)
                }
                if (result !== ImageType.UNKNOWN) {
                    return result
                }
            }
            return ImageType.UNKNOWN
        }

        private const val DONT_KNOW_HOW_TO_PARSE_AN_5MB_HEADER = 5 * 1024 * 1024

        private const val UNKNOWN_ORIENTATION = -1

        @JvmStatic
        suspend fun loadWhatsappSummaries(dao: RoomConverters): List<WhatsappManagerSummaryModel> =
            buildList<WhatsappManagerSummaryModel> {
                // The grouped query yields one summary per fileType with its row count and summed
                // size, largest total first.
                val summaryQuery = SqlQuery.acquire(
                    0,
                    "\n        SELECT\n            fileType,\n            COUNT(*) AS totalFiles,\n            SUM(fileSize) AS totalSize\n        FROM whatsapp_manager_model\n        GROUP BY fileType\n        ORDER BY totalSize DESC\n        \n    "
                )
                val summaries = suspendCoroutineUninterceptedOrReturn<List<WhatsappManagerSummaryModel>> { continuation ->
                    c_2.p(
                        dao.database as CleanMasterDbClient_Impl, false, CancellationSignal(),
                        QueryCallable(dao, summaryQuery, 0), continuation
                    )
                }
                // Each group then issues its own query with the fileType name bound to the single
                // placeholder, fetching at most 10 rows, newest lastModified first; with N groups
                // this runs N + 1 queries one after another.
                addAll(summaries.map { summary ->
                    val fileType = summary.fileType.name
                    val filesQuery = SqlQuery.acquire(
                        1,
                        "\n        SELECT * FROM whatsapp_manager_model\n        WHERE fileType = ?\n        order by lastModified desc\n        LIMIT 10\n    "
                    )
                    filesQuery.bindString(1, fileType)
                    // The rebuilt model keeps the group's totals and attaches the fetched rows;
                    // the finished list is re-sorted, so the final order comes from the
                    // comparator, not from the SQL ordering.
                    WhatsappManagerSummaryModel(
                        summary.fileType,
                        summary.totalFiles,
                        summary.totalSize,
                        suspendCoroutineUninterceptedOrReturn { continuation ->
                            c_2.p(
                                dao.database as CleanMasterDbClient_Impl, false, CancellationSignal(),
                                QueryCallable(dao, filesQuery, 1), continuation
                            )
                        }
                    )
                })
            }.sortedWith(SummaryComparator(5))

        @JvmStatic
        fun isAnyFeatureActive(packageName: String): Boolean {
            // Loads the registry before its feature set is read.
            FeatureRegistry.defaultFeature
            // Only features whose name equals the argument count; with no match this throws rather
            // than returning false.
            return Collections.unmodifiableSet(FeatureSpec.allFeatures)
                .filter { iFeature -> (iFeature as FeatureSpec).featureName == packageName }
                .ifEmpty {
                    throw RuntimeException("Unknown feature $packageName")
                }
                .any { iFeature ->
                    (iFeature as FeatureSpec).isSupportedByPlatform() || iFeature.isSupportedByProvider()
                }
        }

        @JvmStatic
        suspend fun <T> replaceAll(dao: RoomConverters, fileModelCleanerModels: ArrayList<T>) {
            // The two database calls run in sequence: the list insert only starts after the first
            // call has resumed this coroutine.
            suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                c_2.o(dao.database as CleanMasterDbClient_Impl, DaoTask(dao, 4), continuation)
            }
            suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
                c_2.o(
                    dao.database as CleanMasterDbClient_Impl,
                    ListInsertCallable(dao, fileModelCleanerModels, 0),
                    continuation
                )
            }
        }
    }
}
