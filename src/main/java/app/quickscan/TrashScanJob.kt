/*
 * Gathers trashed files as Trash children, with join records to the Trash parent, from two sources
 * in turn. First a MediaStore query for trashed rows runs, only on API 30 and later. Then the
 * worker's own scanTrash runs, and its results are appended after the query's. Both sources share
 * one reporter, which sends the running total to the listener and a quarter of it to the callback.
 * The query loop adds at most 6 points to the shared counter.
 */
package app.quickscan

import android.content.ContentResolver
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import app.scan.ScanProgressListener
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildParentJoinModel
import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

class TrashScanJob(private val scanner: QuickScanWorker, private val progress: AtomicInteger, private val progressListener: ScanProgressListener,
    private val onProgress: (Int) -> Unit) {
    suspend fun invokeSuspend(): Pair<ArrayList<QuickScanChildModel>, ArrayList<QuickScanChildParentJoinModel>> {
        // Each report goes to the screen listener, and a quarter of it to the work callback.
        val reporter: (Int) -> Unit = { total ->
            progressListener.updateProgress(total)
            onProgress(total * 25 / 100)
        }
        val result = arrayListOf<QuickScanChildModel>()
        val childParentJoinList = arrayListOf<QuickScanChildParentJoinModel>()
        // An exception thrown in this block, including from the query, jumps past the scanTrash
        // step below, and only what was already collected is returned.
        try {
            val collection = if (Build.VERSION.SDK_INT >= 29) MediaStore.Files.getContentUri(
                "external") else {
                @Suppress("DEPRECATION") MediaStore.Files.getContentUri("external")
            }
            val projection = arrayOf(MediaStore.Files.FileColumns.DATA)
            val queryArgs = Bundle().apply {
                // Include trashed items; the selection below keeps only those.
                putInt(MediaStore.QUERY_ARG_MATCH_TRASHED, MediaStore.MATCH_INCLUDE)

                // Use modern primitives for the selection
                putString(
                    ContentResolver.QUERY_ARG_SQL_SELECTION,
                    "${MediaStore.Files.FileColumns.IS_TRASHED} = 1"
                )

                putString(
                    ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
                    "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"
                )
            }

            // The MATCH_TRASHED query arguments need API 30, so older devices skip this query and
            // rely on scanTrash alone.
            if (Build.VERSION.SDK_INT >= 30) scanner.context.contentResolver.query(collection, projection, queryArgs, null)
                ?.use { cursor ->
                    val total = cursor.count
                    var processed = 0
                    var reported = 0
                    while (cursor.moveToNext()) {
                        try {
                            // getColumnIndexOrThrow throws if the column is absent; the per-row
                            // catch then drops just that row and its progress step.
                            val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
                            val file = File(path)

                            val scanCategory = ScanCategory.Trash // Use specific category

                            val childData = QuickScanChildModel(
                                filePath = file.path,
                                parentCategory = scanCategory,
                                fileName = file.name,
                                fileExtension = file.extension,
                                fileSize = file.length(),
                                isFileDirectory = false
                            )
                            result.add(childData)

                            var parentModel = QuickScanWorker.findParentModel(scanner.parents, scanCategory)

                            childParentJoinList.add(
                                QuickScanChildParentJoinModel(
                                    parentID = parentModel?.id ?: 0L,
                                    childID = file.path
                                )
                            )

                            processed += 1
                            // The target is processed × 6 / rows, so with 4 rows it goes 1, 3, 4,
                            // 6, and each rise is added to the shared counter.
                            val target = processed * 6 / total
                            val delta = target - reported
                            if (delta >= 1) {
                                val newProgress = progress.addAndGet(delta)
                                reporter(newProgress)
                                reported = target
                            }
                        } catch (_: Exception) {
                            // ignore per-item failures
                        }
                    }

                }
            try {
                // This call gets the same counter and reporter, so its progress builds on whatever
                // total the query loop left. A failure here keeps the query results.
                val (paths, map) = scanner.scanTrash(progress, reporter)
                result.addAll(paths)
                childParentJoinList.addAll(map)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        return Pair(
            result,
            childParentJoinList
        )
    }
}
