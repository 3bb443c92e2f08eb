/*
 * Walks external storage breadth-first from the root, queueing every subfolder except thumbnail
 * and trash folders. Each non-empty file is classified as a temp or cache result with a join row
 * to its parent group. Progress is reported on a 12-point scale as folders finish. It is added to
 * a shared counter that both the listener and the caller's callback receive. A folder that fails
 * part-way is skipped without stopping the walk.
 */
package app.quickscan

import android.os.Environment
import app.scan.ScanProgressListener
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildParentJoinModel
import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Temp files and cache files, sorted by the rules of QuickScanUseCase.getAllJunk: a non-empty file
 * outside Download whose name ends in ".log" or ".temp" is a temp file, else one whose path holds
 * ".cache" is a cache file. Thumbnail and trash folders are not descended into; they are other
 * categories.
 */
class TempCacheScanJob(
    private val scanner: QuickScanWorker,
    private val progress: AtomicInteger,
    private val progressListener: ScanProgressListener,
    private val onProgress: (Int) -> Unit
) {
    suspend fun invokeSuspend(): Pair<ArrayList<QuickScanChildModel>, ArrayList<QuickScanChildParentJoinModel>> {
        val result = arrayListOf<QuickScanChildModel>()
        val childParentJoinList = arrayListOf<QuickScanChildParentJoinModel>()
        val root = Environment.getExternalStorageDirectory()
        // Any path containing this string is skipped, which excludes the trash folder and
        // everything under it.
        val trashPath = "${root.path}/Android/.Trash"
        // Files under Download are left out; downloads belong to their own group.
        val downloadPath = "${root.path}/${Environment.DIRECTORY_DOWNLOADS}"
        // A FIFO queue, so folders are handled level by level.
        val queue = ArrayDeque<File>()
        queue.addLast(root)
        // Starts at 1 for the root and grows as folders are found, so the share reported early is
        // small.
        var estimatedTotal = 1
        var scanned = 0
        // The highest target already added to the shared counter; only gains above it are added,
        // so this job adds at most 12.
        var reported = 0

        while (queue.isNotEmpty()) {
            // Any exception while handling a folder ends that folder's work, including its
            // progress step, and the walk moves on to the next queued folder.
            try {
                // listFiles returns null for unreadable folders, which then yield no children.
                val children = queue.removeFirst().listFiles() ?: emptyArray()
                for (child in children) {
                    val name = child.name.lowercase()
                    if (child.isDirectory) {
                        // Matched on the lowercased name, so .Thumbnails folders are skipped as
                        // well.
                        if (!(name.contains(".thumbnails") || name.contains(".thumb")) && !child.path.contains(trashPath)) {
                            queue.addLast(child)
                            estimatedTotal++
                        }
                        continue
                    }
                    // Empty files and anything under Download are ignored.
                    if (child.length() == 0L || child.path.contains(downloadPath)) continue
                    val path = child.path.lowercase()
                    // The name test comes first, so a .log file inside a .cache folder counts as a
                    // temp file. Example: /x/.cache/a.log is TempFiles, while /x/.cache/a.bin is
                    // Cache.
                    val scanCategory = when {
                        name.endsWith(".log") || name.endsWith(".temp") -> ScanCategory.TempFiles
                        path.contains(".cache") -> ScanCategory.Cache
                        else -> null
                    } ?: continue
                    result.add(
                        QuickScanChildModel(
                            filePath = child.path,
                            parentCategory = scanCategory,
                            fileName = child.name,
                            fileExtension = child.extension,
                            fileSize = child.length()
                        )
                    )
                    // The parent id falls back to 0 when no parent has this category; the child is
                    // keyed by its path.
                    childParentJoinList.add(
                        QuickScanChildParentJoinModel(
                            parentID = QuickScanWorker.findParentModel(scanner.parents, scanCategory)?.id ?: 0L,
                            childID = child.path
                        )
                    )
                }
                // Counted once per folder listed, not per file.
                scanned++
                val target = scanned * 12 / estimatedTotal
                // Example: with 50 folders found and 25 done, the target is 6; if 4 were reported,
                // 2 is added.
                val delta = target - reported
                if (delta >= 1) {
                    // The counter is shared with other jobs, so the listener receives the combined
                    // total.
                    val updated = progress.addAndGet(delta)
                    progressListener.updateProgress(updated)
                    // The callback gets a quarter of the combined value, by integer division.
                    // Example: 40 gives 10.
                    onProgress(updated * 25 / 100)
                    reported = target
                }
            } catch (_: Exception) {
            }
        }
        return Pair(result, childParentJoinList)
    }
}
