package app.sollelio

import app.guide.ZalmeNiaCategory
import android.content.Context
import app.filescan.DuplicateFilter
import app.filescan.FileSizeFilter
import app.filescan.FileType
import app.filescan.FolderType
import app.filescan.SortFilter
import app.helpers.AppUtils
import com.sybero.phone.cleaner.base.BaseViewModel as AppDetailViewModel
import com.alnoto.domain.model.dbmodel.zalmenia.ZalmeNiaDataNewModel

/**
 * Appends at most one LARGE_FILES guide to list1. This covers files of every type in all folders,
 * sorted by size and limited to the LARGE size filter. It suspends while the scanner query runs.
 */
suspend fun loadLargeFilesGuide(
    clean: ZalmeNiaRepository,
    list1: ArrayList<ZalmeNiaDataNewModel>,
    activitycontext: Context
) {
    val largefiles = clean.fileScanner.queryFilterFiles(
        AppUtils.findStatusByName(FileType.ALL_FILES),
        AppUtils.findModeByName(DuplicateFilter.NONE),
        AppUtils.findLevelByName(FolderType.ALL_FOLDER),
        AppUtils.findTypeByName(SortFilter.SIZE),
        AppUtils.findKindByName(FileSizeFilter.LARGE),
        null
    )

    // An empty scan adds no guide, so a LARGE_FILES entry never appears with no files.
    if (largefiles.isNotEmpty()) {
        val title = activitycontext.getString(R.string.guide_desc_largefiles)

        val guide = AppDetailViewModel.e(
            clean,
            largefiles,
            activitycontext,
            title,
            ZalmeNiaCategory.LARGE_FILES
        )
        list1.add(guide)
    }
}
