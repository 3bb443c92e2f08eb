/*
 * Checks a fixed set of .thumbnails folders under the standard media directories of external
 * storage. Each one that exists becomes a Thumbnails child, sized by its direct entries, with a
 * join record to the Thumbnails parent. Every candidate, present or not, advances a share of 12
 * points on the shared progress counter. That total is reported to the listener and, at a quarter,
 * to the callback.
 */
package app.quickscan

import android.os.Build
import android.os.Environment
import app.scan.ScanProgressListener
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildParentJoinModel
import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

class ThumbnailScanJob(
    private val scanner: QuickScanWorker,
    private val progress: AtomicInteger,
    private val progressListener: ScanProgressListener,
    private val onProgress: (Int) -> Unit
) {
    suspend fun invokeSuspend(): Pair<ArrayList<QuickScanChildModel>, ArrayList<QuickScanChildParentJoinModel>> {
        val result = arrayListOf<QuickScanChildModel>()
        val childParentJoinList = arrayListOf<QuickScanChildParentJoinModel>()
        var manualProgress2 = 0
        var reportProgress2 = 0

        val root = Environment.getExternalStorageDirectory()
        val basePath = "${root.path}${File.separator}"
        // There are four candidates here, and a fifth for screenshots from Android Q on, where
        // that directory constant exists.
        val candidates: MutableList<File> = mutableListOf(
            File("$basePath${Environment.DIRECTORY_DCIM}/.thumbnails"),
            File("$basePath${Environment.DIRECTORY_PICTURES}/.thumbnails"),
            File("$basePath${Environment.DIRECTORY_MOVIES}/.thumbnails"),
            File("$basePath${Environment.DIRECTORY_MUSIC}/.thumbnails")
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            candidates.add(File("$basePath${Environment.DIRECTORY_SCREENSHOTS}/.thumbnails"))
        }

        // total for progress: number of candidate directories
        val totalestimate = candidates.size

        for (dir in candidates) {
            try {
                if (dir.exists()) {
                    // record the thumbnail directory with the total size of its files
                    val scanCategory = ScanCategory.Thumbnails
                    val childData = QuickScanChildModel(
                        filePath = dir.path,
                        parentCategory = scanCategory,
                        fileName = "${dir.parentFile?.name ?: ""}/${dir.name}",
                        fileExtension = dir.extension,
                        fileSize = dir.listFiles()?.sumOf { it.length() } ?: dir.length(),
                        isFileDirectory = true
                    )
                    result.add(childData)

                    // A missing parent model leaves parentID as 0.
                    var parentModel = QuickScanWorker.findParentModel(scanner.parents, ScanCategory.Thumbnails)


                    childParentJoinList.add(
                        QuickScanChildParentJoinModel(
                            parentID = parentModel?.id ?: 0L,
                            childID = childData.filePath
                        )
                    )
                }
                // Missing folders are counted too. With five candidates the targets run 2, 4, 7,
                // 9, 12, so the full 12 is added only when no candidate throws.
                manualProgress2++


                val targetProgress2 = manualProgress2 * 12 / totalestimate
                val delta2 = targetProgress2 - reportProgress2
                if (delta2 >= 1) {
                    val updatedProgress2 = progress.addAndGet(delta2)
                    progressListener.updateProgress(updatedProgress2)
                    onProgress(updatedProgress2 * 25 / 100)
                    reportProgress2 = targetProgress2
                }
            } catch (_: Exception) {
            }
        }
        return Pair(
            result,
            childParentJoinList
        )
    }
}
