/*
 * Runs a quick storage scan and stores what it finds: it saves two fixed categories and nine
 * parent groups, collects files from parallel scan tasks, and writes the files and their
 * file-to-parent links in one update. runQuickScan drives the order. It inserts categories and
 * parents first, then starts QuickScanAllTask on the IO dispatcher, which fills the shared
 * deferredTasks list. It then waits for all results, merges and stores them, may add a
 * minimum-duration wait, and finally reports 100 and the FINISHED event. scanTrash walks one
 * folder and returns the same pair of files and links that each deferred task yields, adding its
 * share of progress to a shared AtomicInteger.
 */
package app.quickscan

import android.content.Context
import android.os.Environment
import android.util.Log
import app.db.sync.AppDataRepository
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanCategoryModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanChildParentJoinModel
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanParentModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.scan.ScanProgressListener
import app.scan.ProgressEvent
import app.scan.ScanState
import app.db.sync.AppDataRepository as DatabaseHolder
import com.alnoto.domain.model.dbmodel.quickscan.QuickScanSelectedModel
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class QuickScanWorker(
    val context: Context,
    val source: DatabaseHolder
) {


    // function to find parent id requires parent category list to search
    companion object {
        /**
         * Returns the first parent whose category matches, or null when none does; in the fixed
         * parents list each category appears once, so Trash gives the parent with id 8.
         */
        fun findParentModel(
            list: List<QuickScanParentModel>,
            targetParent: ScanCategory
        ): QuickScanParentModel? {
            return list.find { it.parentCategory == targetParent }
        }

        // check for protected system and app-data path prefixes
        fun isProtectedPath(file: File): Boolean {
            val systemPaths = listOf(
                "/system/",
                "/android/data",
                "/android/obb"
            )
            return systemPaths.any {
                // Case is ignored, so "/Android/data/x" matches "/android/data"; "/systemfoo" does
                // not match because the "/system/" prefix ends with a slash.
                file.absolutePath.startsWith(it, ignoreCase = true)
            }
        }
    }

    /**
     * Ids 1 and 2 here are the category ids that each parent below carries as its second argument.
     */
    private val categories = arrayListOf(
        QuickScanCategoryModel(id = 1, categoryType = CategoryType.UNNEEDED),
        QuickScanCategoryModel(id = 2, categoryType = CategoryType.NEEDED)
    )

    // parents of the first category start selected, those of the second do not
    val parents = arrayListOf(
        QuickScanParentModel(1, 1, ScanCategory.VisibleCache, isAllSelected = true),
        QuickScanParentModel(2, 1, ScanCategory.EmptyFolders, isAllSelected = true),
        QuickScanParentModel(3, 1, ScanCategory.TempFiles, isAllSelected = true),
        QuickScanParentModel(4, 1, ScanCategory.Thumbnails, isAllSelected = true),
        QuickScanParentModel(5, 1, ScanCategory.InstalledApks, isAllSelected = true),
        QuickScanParentModel(6, 1, ScanCategory.Cache, isAllSelected = true),
        QuickScanParentModel(7, 2, ScanCategory.Downloads),
        QuickScanParentModel(8, 2, ScanCategory.Trash),
        QuickScanParentModel(9, 2, ScanCategory.LargeOldFiles)
    )

    fun scanTrash(
        progressCounter: AtomicInteger,
        progressReporter: (Int) -> Unit
    ): Pair<ArrayList<QuickScanChildModel>, ArrayList<QuickScanChildParentJoinModel>> {

        val childList: ArrayList<QuickScanChildModel> = arrayListOf()
        val childParentList: ArrayList<QuickScanChildParentJoinModel> = arrayListOf()

        val queue = ArrayDeque<File>()

        // If this folder is missing or unreadable, listFiles returns null, the empty array is used
        // instead, and the method returns two empty lists.
        val trashRoot = File(
            Environment.getExternalStorageDirectory().path +
                    "/Android/.Trash"
        )

        queue.add(trashRoot)

        // scanned counts directories already listed, totalEstimated counts directories found so
        // far including the root, and lastReported is the progress share already added to the
        // shared counter.
        var scanned = 0
        var totalEstimated = 1
        var lastReported = 0

        while (queue.isNotEmpty()) {

            // any failure abandons the rest of the current directory
            try {
                // The directory is taken off the queue before it is listed, so a failure drops
                // only that directory and the loop moves on to the next one.
                val trashFile = queue.removeFirst()
                val files = trashFile.listFiles() ?: emptyArray()

                for (fileOrDirectory in files) {

                    if (fileOrDirectory.isDirectory) {
                        queue.add(fileOrDirectory)
                        // The estimate grows as directories are found, so the ratio can fall; a
                        // negative diff is simply not reported.
                        totalEstimated++
                    } else {

                        val selectedCategory = ScanCategory.Trash

                        childList.add(
                            QuickScanChildModel(
                                filePath = fileOrDirectory.path,
                                parentCategory = selectedCategory,
                                fileName = fileOrDirectory.name,
                                fileExtension = fileOrDirectory.extension,
                                fileSize = fileOrDirectory.length(),
                                false
                            )
                        )

                        // Falls back to 0 when no Trash parent is found; with the fixed list this
                        // gives 8.
                        val joinParentId = findParentModel(parents, selectedCategory)?.id ?: 0L
                        childParentList.add(
                            QuickScanChildParentJoinModel(
                                parentID = joinParentId,
                                childID = fileOrDirectory.path
                            )
                        )
                    }
                }

                scanned++
                val currentOverall = (scanned * 6) / totalEstimated
                // The share is capped at 6 points and uses integer division. For example, a root
                // with two subdirectories gives 6/3=2, 12/3=4 and 18/3=6, adding 2 each time, for
                // 6 once scanned equals totalEstimated.
                val diff = currentOverall - lastReported

                if (diff >= 1) {
                    try {
                        // Adds the diff to the shared counter, passes the new total to the
                        // reporter, and records lastReported only after the reporter returns.
                        progressReporter(
                            progressCounter.addAndGet(
                                diff
                            )
                        )
                        lastReported = currentOverall
                    } catch (_: Exception) {

                    }
                }
            } catch (e: Exception) {

            }
        }

        return Pair(childList, childParentList)
    }

    /**
     * Queries the database for the count and total size of quick scan child items marked as "isSelected".
     * @return The count of the selected items and their total size in bytes.
     */
    suspend fun countSelectedFiles(): QuickScanSelectedModel? {
        // DatabaseHolder is an import alias of AppDataRepository, so this cast is to the declared
        // type.
        val localRepo = this.source as AppDataRepository

        return CleanMasterDbClient.getInstance(localRepo.sqLiteHelper)
            .quickScanDao()
            .getSelectedQuickScanChildData()
    }

    /**
     * Notify media scanner about the given paths
     */
    fun notifyMediaScanner(
        fileList: List<String>
    ) {
        // The scanner is called only when there are paths. The null MIME types and null callback
        // mean no types are given and no completion callback is received.
        if (fileList.isNotEmpty()) {
            android.media.MediaScannerConnection.scanFile(
                context.applicationContext,
                fileList.toTypedArray(),
                null,
                null
            )
        }
    }

    /**
     * Runs Quickscan and stores the results in the database.
     * @param isMediaManager When true, the minimum scan duration delay is skipped.
     * @param screenProgress Receives the progress percentage and the finished event.
     * @param workProgress Progress callback for the calling worker.
     */
    suspend fun runQuickScan(
        isMediaManager: Boolean,
        screenProgress: ScanProgressListener,
        workProgress: (Int) -> Unit
    ) {
        // The start time feeds the minimum-duration check after the results are stored.
        val startTime = System.currentTimeMillis()
        val progressCounter = AtomicInteger(0)
        Log.e("MediaScannerWorkerNEW", "Started QuickScan")

        // ---------------- PROGRESS SETUP ----------------
        var toRep = 2
        // The shared counter starts at 10, so the first screen update shows 10, while workProgress
        // uses its own scale: 2 here and 25 at the end.
        progressCounter.set(10)
        workProgress(toRep)


        // ---------------- DATABASE INSERT ----------------
        val localRepo = this.source as AppDataRepository

        // inserts categories and parents in one transaction
        CleanMasterDbClient
            .getInstance(localRepo.sqLiteHelper)
            .quickScanDao()
            .insertCategoriesAndParents(categories, parents)

        // category progress update to ui
        screenProgress.updateProgress(
            progressCounter.get()
        )

        // ---------------- SCAN ----------------

        // async tasks for parallel scanning, their results are grouped below
        val deferredTasks =
            ArrayList<Deferred<Pair<ArrayList<QuickScanChildModel>, ArrayList<QuickScanChildParentJoinModel>>>>()

        // Coroutines started in the scope passed to scan are children of withContext, which
        // returns only after they finish.
        withContext(Dispatchers.IO) {
            QuickScanAllTask(deferredTasks, this@QuickScanWorker, progressCounter, screenProgress, workProgress).scan(this)
        }

        // awaitAll collects every task's pair in list order and rethrows the first failure if any
        // task failed.
        val results = deferredTasks.awaitAll()

        val allChildModels = results.flatMap { it.first }
        val allLinks = results.flatMap { it.second }


        // The flattened lists are copied into ArrayLists because updateDatabase takes that type.
        localRepo.updateDatabase(ArrayList(allChildModels), ArrayList(allLinks))


        // ---------------- TIMING ----------------
        val elapsed = System.currentTimeMillis() - startTime

        // A scan shorter than 30 s waits another fixed 15 s unless isMediaManager is set; for
        // example, 8 s becomes about 23 s, and a 31 s scan gets no wait.
        if (elapsed < 30000 && !isMediaManager) {
            delay(15000)
        }


        // ---------------- FINAL UI UPDATE ----------------
        //forcely at 100%
        screenProgress.updateProgress(100)
        workProgress(25)

        // A short pause keeps the 100 display apart from the FINISHED event published next.
        delay(700)

        val finished = ProgressEvent(
            state = ScanState.FINISHED,
            progress = 100,
        )
        screenProgress.publish(finished)
        Log.e("MediaScannerWorkerNEW", "FINISHED QuickScan ")
    }

}
