@file:JvmName("FileManagerSupport")

package app.filemanager

import app.database.query.FileManagerDao
import app.filescan.FileType
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerSummaryModel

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
            childrenFiles = getFilesByType(summary.fileType.name)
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
    // order as a single list: the order FileType declares (the media kinds, then the photo groups).
    return allSummaries.sortedWith(compareBy { it.fileType })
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
        totalFiles = summary.totalCount.toLong(),
        totalSize = summary.totalSize,
        childrenFiles = latestFiles
    )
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
