/*
 * Gathers unrelated helpers in one class that implements many interfaces. The companion keeps a
 * timeout queue: scheduleTimeout inserts nodes into a linked list under the shared
 * TimeoutNode.head sentinel, and awaitTimeout waits on TimeoutNode.condition and takes expired
 * nodes off that list. The companion also holds a path-suffix check and Gson-based map parsers.
 * The instance methods pixelate a bitmap region onto a canvas, pick between remote and local
 * module versions, and build collections according to kind.
 */
package app.screentime

import construct.ObjectCreator
import inject.ComponentProvider
import json.GsonConverter
import app.lifecycle.factory.SpeedTestObserver
import app.work.CommonUtils
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import androidx.fragment.app.m0_2
import com.google.firebase.perf.config.RemoteConfigManager
import com.google.gson.reflect.TypeToken
import module.ModulePolicy
import module.VersionLookup
import streams.ByteString
import streams.FilePath
import streams.TimeoutNode
import streams.WatchdogThread
import paths.PathRoots
import paths.PathSeparators
import pixel.PixelEffect
import pixel.PixelRegion
import pool.PoolCallback
import provide.ValueSource
import selection.ModuleSelection
import text.SpecialSequence
import network.ZalmeNiaRepository
import network.Migration
import network.SpeedLineData
import work.tag.CrashReportInitializer
import work.tag.TagSource
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.min

/**
 * The kind value is read only by createCollection, which it uses to choose the collection type.
 */
open class DbConverters(val kind: Int) :
    ComponentProvider,
    ObjectCreator,
    PixelEffect,
    ModulePolicy,
    SpeedTestObserver,
    Migration,
    ZalmeNiaRepository,
    ValueSource, PoolCallback {

    /**
     * The secondary constructors ignore their arguments and fix kind. Neither 25 nor 21 equals 4,
     * so both lead createCollection to return a LinkedHashMap.
     */
    constructor(kind: TagSource) : this(25)

    constructor(kind: CrashReportInitializer, owner: m0_2) : this(21)

    companion object {
        @JvmField
        var instance: DbConverters? = null

        // Starts the watchdog on first use and inserts the node into the queue,
        // which is kept ordered by the time left until each node times out
        @JvmStatic
        fun scheduleTimeout(node: TimeoutNode, timeoutNanos: Long, hasDeadline: Boolean) {
            val lock: ReentrantLock = TimeoutNode.lock
            // The sentinel head is created lazily, and the daemon watchdog thread is started at
            // that same moment, so it starts only while head is still null.
            if (TimeoutNode.head == null) {
                TimeoutNode.head = TimeoutNode()
                val thread: Thread = WatchdogThread("Okio Watchdog")
                thread.isDaemon = true
                thread.start()
            }
            val nanoTime = System.nanoTime()
            // When both a timeout and a deadline are given, the earlier one wins. For example, a 5
            // s timeout with a deadline 3 s away gives timeoutAt = now + 3 s. If neither is given,
            // an AssertionError is thrown.
            if (timeoutNanos != 0L && hasDeadline) {
                node.timeoutAt = min(timeoutNanos, node.deadlineNanoTime() - nanoTime) + nanoTime
            } else if (timeoutNanos != 0L) {
                node.timeoutAt = timeoutNanos + nanoTime
            } else {
                if (!hasDeadline) {
                    throw AssertionError()
                }
                node.timeoutAt = node.deadlineNanoTime()
            }
            // Ordering compares times relative to now through subtraction, the usual way to
            // compare System.nanoTime values.
            val remaining = node.timeoutAt - nanoTime
            var previous: TimeoutNode = TimeoutNode.head!!
            var next: TimeoutNode?
            while (true) {
                next = previous.next
                if (next == null || remaining < next.timeoutAt - nanoTime) {
                    break
                }
                previous = next
            }
            node.next = next
            previous.next = node
            // The waiting thread needs waking only when the new node becomes the first entry,
            // because its current wait was sized for a later time.
            if (previous === TimeoutNode.head) {
                TimeoutNode.condition.signal()
            }
        }

        @JvmStatic
        fun isNotClassFile(path: FilePath): Boolean {
            val root = PathRoots.root
            val slash = PathSeparators.slash
            var name = path.bytes
            var index = ByteString.lastIndexOf(name, slash)
            if (index == -1) {
                index = ByteString.lastIndexOf(name, PathSeparators.backslash)
            }
            if (index != -1) {
                name = ByteString.substring(name, index + 1, 0, 2)
            } else if (path.volumeLetter() != null && name.size() == 2) {
                name = ByteString.EMPTY
            }
            return !name.utf8().endsWith(".class", ignoreCase = true)
        }

        // Removes and returns the first node whose time is up; returns the head
        // when the queue stayed empty for the whole idle period, else null
        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitTimeout(): TimeoutNode? {
            val head = TimeoutNode.head!!
            val first = head.next
            // With an empty queue the thread waits one idle period. It returns the head, rather
            // than null, only if the queue is still empty and the full period has passed, so
            // callers can tell idle expiry from an early wake.
            if (first == null) {
                val startNanos = System.nanoTime()
                TimeoutNode.condition.await(TimeoutNode.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                val current = TimeoutNode.head!!
                return if (current.next == null && System.nanoTime() - startNanos >= TimeoutNode.IDLE_TIMEOUT_NANOS) TimeoutNode.head else null
            }
            val nanoTime = System.nanoTime()
            val waitNanos = first.timeoutAt - nanoTime
            // If the first node is not yet due, the thread waits only until its time and returns
            // null instead of a node. For example, a timeoutAt 2 ms ahead means a 2 ms wait.
            if (waitNanos > 0L) {
                TimeoutNode.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }
            val current = TimeoutNode.head!!
            // Unlinks the first node from the head and clears its next field, so it no longer
            // holds a reference to the rest of the chain.
            current.next = first.next
            first.next = null
            first.state = 2
            return first
        }

        @JvmStatic
        fun toDailyScreenTimeMap(value: String): HashMap<String, Int> {
            val token = object : TypeToken<HashMap<String, Int>>() {}
            val result = GsonConverter().fromJson(value, TypeToken.get(token.type))
            @Suppress("UNCHECKED_CAST")
            return result as HashMap<String, Int>
        }

        @JvmStatic
        fun toWeeklyScreenTimeMap(value: String): HashMap<String, Int> {
            val token = object : TypeToken<HashMap<String, Int>>() {}
            val result = GsonConverter().fromJson(value, TypeToken.get(token.type))
            @Suppress("UNCHECKED_CAST")
            return result as HashMap<String, Int>
        }

        @JvmStatic
        fun toDailyClassMap(value: String): HashMap<String, HashMap<String, Boolean>> {
            val token = object : TypeToken<HashMap<String, HashMap<String, Boolean>>>() {}
            val result = GsonConverter().fromJson(value, TypeToken.get(token.type))
            @Suppress("UNCHECKED_CAST")
            return result as HashMap<String, HashMap<String, Boolean>>
        }
    }

    // Pixelates the bitmap: one sampled colour per 40px block, then outlines the target area
    override fun draw(
        region: PixelRegion,
        canvas: Canvas,
        bitmap: Bitmap
    ) {
        val sourceWidth = bitmap.width
        val sourceHeight = bitmap.height

        val sourceRect = Rect()
        // The region's bounds are computed for the bitmap's size and again for the canvas's size,
        // then rounded, which gives matching source and target rectangles.
        region.bounds(sourceWidth, sourceHeight).round(sourceRect)

        val targetWidth = canvas.width
        val targetHeight = canvas.height
        val targetRect = Rect()
        region.bounds(targetWidth, targetHeight).round(targetRect)

        val paint = Paint(7)
        val sourceRectWidth = sourceRect.width()
        val sourceRectHeight = sourceRect.height()
        val sourceLeft = sourceRect.left
        val sourceTop = sourceRect.top

        val targetRectWidth = targetRect.width().toFloat()
        val floatWidth = sourceRectWidth.toFloat()
        val targetRectHeight = targetRect.height().toFloat()
        val floatHeight = sourceRectHeight.toFloat()

        // Clipping, translating and scaling let the loops draw in source-rectangle pixels that
        // land inside targetRect. For example, a 200 px-wide source drawn into a 100 px target is
        // scaled by 0.5. restore() undoes all of this before the outline is drawn.
        canvas.save()
        canvas.clipRect(targetRect)
        canvas.translate(targetRect.left.toFloat(), targetRect.top.toFloat())
        canvas.scale(targetRectWidth / floatWidth, targetRectHeight / floatHeight)

        // For a width of 100: 100/40 + 1 = 3.5, which truncates to 3. The inclusive loop then runs
        // 4 columns centred at -20, 20, 60 and 100, each filling 40 px, so the edges are covered
        // and the clip trims any overflow.
        val cols = ((floatWidth / 40.0f) + 1.0f).toInt()
        val rows = ((floatHeight / 40.0f) + 1.0f).toInt()
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height

        for (row in 0..rows) {
            val blockStartY = (row.toFloat() - 0.5f) * 40.0f
            // The sample coordinate is clamped into [0, height-1] within the source rectangle and
            // then offset by its top edge. For example, a block start of -20 samples at row
            // sourceTop.
            val clampedY = (sourceTop.toFloat() + kotlin.math.max(
                kotlin.math.min(blockStartY, (sourceRectHeight - 1).toFloat()),
                0.0f
            )).toInt()

            for (col in 0..cols) {
                val blockStartX = (col.toFloat() - 0.5f) * 40.0f
                val sampleX =
                    (sourceLeft.toFloat() + kotlin.math.max(
                        kotlin.math.min(blockStartX, (sourceRectWidth - 1).toFloat()),
                        0.0f
                    )).toInt()

                val sampleX1 = if (sampleX < 0) 1 else sampleX
                val sampleY = if (clampedY < 0) 1 else clampedY
                // These guards keep getPixel inside the bitmap even when the rounded source
                // rectangle reaches past its edges; getPixel throws on coordinates out of range.
                val safeX = if (sampleX1 >= bitmapWidth) bitmapWidth - 1 else sampleX1
                val safeY = if (sampleY >= bitmapHeight) bitmapHeight - 1 else sampleY

                val pixel = bitmap.getPixel(safeX, safeY)
                val alpha = (Color.alpha(pixel).toFloat() * 1.0f).toInt()
                paint.color = Color.argb(
                    alpha,
                    Color.red(pixel),
                    Color.green(pixel),
                    Color.blue(pixel)
                )

                canvas.drawRect(
                    blockStartX - 20.0f,
                    blockStartY - 20.0f,
                    blockStartX + 20.0f,
                    blockStartY + 20.0f,
                    paint
                )
            }
        }

        canvas.restore()
        // The outline is drawn after restore, so it uses unscaled canvas coordinates. It reuses
        // the same paint, switched to stroke style.
        paint.style = Paint.Style.STROKE
        paint.color = -65536
        canvas.drawRect(targetRect, paint)
    }

    /**
     * release hands off to the dispatcher's finish, while onFinished does nothing.
     */
    override fun release(dispatcher: SpeedLineData) {
        dispatcher.finish()
    }

    override fun onFinished(dispatcher: SpeedLineData) {
    }

    /**
     * The RemoteConfigManager singleton goes through CommonUtils.checkNotNullResult before it is
     * returned.
     */
    override fun get(): Any {
        val firebaseInstance = RemoteConfigManager.getInstance()
        CommonUtils.checkNotNullResult(firebaseInstance)
        return firebaseInstance
    }

    fun isSpecialSequence(sequence: CharSequence): Boolean = sequence is SpecialSequence

    /**
     * A target that is not a MutableList makes the cast throw ClassCastException.
     */
    override fun clear2(target: Any) {
        (target as MutableList<*>).clear()
    }

    /**
     * A remote version takes priority. For example, a remote version of 3 sets choice to 1 and
     * local is never queried. If remote is 0 and local is 2, choice is -1. If both are 0, choice
     * keeps whatever default ModuleSelection gives it.
     */
    override fun resolveResource(
        context: Context,
        packageName: String,
        extras: VersionLookup
    ): ModuleSelection {
        val resolution = ModuleSelection()
        resolution.remoteVersion = extras.remoteVersion(context, packageName, true)
        if (resolution.remoteVersion != 0) {
            resolution.choice = 1
            return resolution
        }
        resolution.localVersion = extras.localVersion(context, packageName)
        if (resolution.localVersion != 0) {
            resolution.choice = -1
            return resolution
        }
        return resolution
    }

    /**
     * Only kind 4 yields an ArrayList. Every other value yields a LinkedHashMap, which keeps
     * insertion order.
     */
    override fun createCollection(): Any {
        return when (kind) {
            4 -> ArrayList<Any>()
            else -> LinkedHashMap<Any, Any>()
        }
    }
}
