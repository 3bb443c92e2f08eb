package app.filemanager

import app.database.query.FileManagerDao
import app.filescan.FileType
import app.sorting.SummaryComparator
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerSummaryModel
import java.util.ArrayList

// Extension function to store the given files and then run the rule update
suspend fun FileManagerDao.replaceAllFiles(files: List<FileManagerModel>) {
    replaceFilesNow(files)
    ruleUpdateSqlNow()
}

// Extension function to fetch the summaries
suspend fun FileManagerDao.fetchFileSummaries(): List<FileManagerSummaryModel> {
    val allSummaries = mutableListOf<FileManagerSummaryModel>()
    val typeSummaries = getFileTypeSummaries()

    allSummaries += typeSummaries.map { summary ->
        FileManagerSummaryModel(
            fileType = summary.fileType,
            totalFiles = summary.totalFiles,
            totalSize = summary.totalSize,
            files = getFilesByType(summary.fileType.name)
        )
    }

    // Add selected summaries
    buildSelectedSummary(isBadPhoto = true, isSimilar = null, isDuplicate = null)
        ?.let { allSummaries += it }

    buildSelectedSummary(isBadPhoto = null, isSimilar = true, isDuplicate = null)
        ?.let { allSummaries += it }

    buildSelectedSummary(isBadPhoto = null, isSimilar = null, isDuplicate = true)
        ?.let { allSummaries += it }

    // Type summaries and the bad, similar and duplicate photo summaries are merged, then put in
    // order as a single list.
    return allSummaries.sortedWith(SummaryComparator(4))
}

// Helper extension function to build a selected summary
suspend fun FileManagerDao.buildSelectedSummary(
    isBadPhoto: Boolean?, isSimilar: Boolean?, isDuplicate: Boolean?
): FileManagerSummaryModel? {

    val summary = querySummary(
        FileType.IMAGE,
        null,
        null,
        null,
        isBadPhoto,
        isSimilar,
        isDuplicate
    )

    // Returns null when no image matches, so the caller adds no empty summary.
    if (summary.totalCount <= 0) return null

    val rawFiles = queryFiles(
        FileType.IMAGE,
        null,
        null,
        null,
        isBadPhoto,
        isSimilar,
        isDuplicate,
        null,
        null
    )

    // Only the first ten matching files are kept as a preview; totalFiles still holds the full
    // count.
    val latestFiles = rawFiles.take(10)

    // Similar wins over duplicate when both flags are true; with neither set the summary is
    // labelled as bad photo.
    val fileType = when {
        isSimilar == true -> FileType.SIMILAR_IMAGE
        isDuplicate == true -> FileType.DUPLICATE_IMAGE
        else -> FileType.BAD_PHOTO
    }

    return FileManagerSummaryModel(
        fileType = fileType,
        totalFiles = summary.totalCount,
        totalSize = summary.totalSize,
        files = latestFiles
    )
}

suspend fun FileManagerDao.removeFilesAndRefresh(
    filesToDelete: ArrayList<FileManagerModel>,
    summariesAffected: ArrayList<FileManagerModel>
) {
    // Mark files as deleted
    markFilesAsDeletedNow(filesToDelete, false)

    // Remove the database records of those files
    hardDeleteFilesNow(filesToDelete)

    // Insert the second list of files
    insertAllFiles(summariesAffected)

    // Update similarity and duplicate logic
    updateIsSimilarFalseNow()
    // Both flags are reset before ruleUpdateSqlNow so the rules are worked out from a clean state.
    updateIsDuplicateFalseNow()
    ruleUpdateSqlNow()
}

suspend fun FileManagerDao.insertFileModels(files: List<FileManagerModel>) {
    // Each file is inserted on its own; an empty list makes no calls.
    for (file in files) {
        insertFileSum(
            lastModified = file.lastModified,
            fileName = file.fileName,
            fileType = file.fileType,
            fileSize = file.fileSize,
            dateAdded = file.dateAdded,
            extension = file.extension,
            folderType = file.folderType,
            filePath = file.filePath
        )
    }
}
