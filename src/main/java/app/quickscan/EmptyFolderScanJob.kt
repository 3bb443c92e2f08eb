/*
 * Walks external storage breadth-first from its root and records each empty directory as an
 * EmptyFolders child, with a join record linking it to the matching parent category. Hidden,
 * protected, com.whatsapp and unlistable directories are skipped. A queue of directories drives
 * the walk: each non-empty directory adds its subdirectories to the back. Each processed directory
 * moves part of a local share, at most 12 points, onto the shared progress counter. That total
 * goes to the listener and, scaled to a quarter, to the callback. Exceptions are swallowed per
 * directory, so the walk goes on.
 */
package app.quickscan

import android.os.Environment
import app.scan.ScanProgressListener
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildParentJoinModel
import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

class EmptyFolderScanJob(
    private val scanner: QuickScanWorker,
    private val progress: AtomicInteger,
    private val progressListener: ScanProgressListener,
    private val onProgress: (Int) -> Unit
) {
    suspend fun invokeSuspend(): Pair<ArrayList<QuickScanChildModel>, ArrayList<QuickScanChildParentJoinModel>> {
        val result = arrayListOf<QuickScanChildModel>()
        val childParentJoinList = arrayListOf<QuickScanChildParentJoinModel>()
        var manualProgress3 = 0
        var reportProgress3 = 0

        val queue: ArrayDeque<File> = ArrayDeque()
        val root = Environment.getExternalStorageDirectory()
        queue.addLast(root)

        // estimate total directories for progress purposes
        var estimatedTotal = 1

        while (queue.isNotEmpty()) {
            try {
                val dir = queue.removeFirst()
                val children = dir.listFiles()
                if (dir.isHidden || QuickScanWorker.isProtectedPath(dir)) continue
                // skip WhatsApp folders
                if (dir.getPath().contains("com.whatsapp")) continue
                // A null listing (unreadable directory) is skipped and not recorded as an
                // empty folder.
                if (children == null) continue
                if (children.isNotEmpty()) {
                    // non-empty dir: enqueue subdirectories
                    for (child in children) {
                        if (child.isDirectory) {
                            queue.addLast(child)
                            estimatedTotal++
                        }
                    }
                } else {
                    // empty directory found
                    val scanCategory = ScanCategory.EmptyFolders

                    val childData = QuickScanChildModel(
                        filePath = dir.path,
                        parentCategory = scanCategory,
                        fileName = dir.name,
                        fileExtension = dir.extension,
                        fileSize = dir.length(),
                        isFileDirectory = true
                    )
                    result.add(childData)

                    // When no parent model matches the category, the join record falls back to
                    // parentID 0.
                    var parentModel = QuickScanWorker.findParentModel(scanner.parents, scanCategory)

                    childParentJoinList.add(
                        QuickScanChildParentJoinModel(
                            parentID = parentModel?.id ?: 0L,
                            childID = childData.filePath
                        )
                    )
                }

                // Skipped or failing directories never reach this count, so it stays at or below
                // estimatedTotal and the target below never exceeds 12.
                manualProgress3++


                val targetProgress3 = manualProgress3 * 12 / estimatedTotal
                // The target is processed × 12 / known directories, so 3 of 10 gives 3. A fall in
                // the target leaves delta below 1 and reports nothing. Only rises are added, so
                // this job adds at most 12 to the counter.
                val delta3 = targetProgress3 - reportProgress3
                if (delta3 >= 1) {
                    val updatedProgress3 = progress.addAndGet(delta3)
                    progressListener.updateProgress(updatedProgress3)
                    // The callback gets a quarter of the shared total by integer division, so 40
                    // becomes 10.
                    onProgress(updatedProgress3 * 25 / 100)
                    reportProgress3 = targetProgress3
                }
            } catch (_: Exception) {
                // ignore file-specific exceptions
            }
        }
        return Pair(
            result,
            childParentJoinList
        )
    }
}
