/*
 * Queries images in all folders with the OLDER size option, sorted by date, and adds one
 * OLD_PHOTOS guide to the caller's list when the query returns at least one file.
 */
package app.sollelio

import app.guide.ZalmeNiaCategory
import android.content.Context
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy as DuplicateFilter
import com.sybero.phone.cleaner.enumClasses.FileManagerShowOnly as FileSizeFilter
import app.filescan.FileType
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType as FolderType
import com.sybero.phone.cleaner.enumClasses.FileManagerSortBy as SortFilter
import app.helpers.AppUtils
import com.sybero.phone.cleaner.R
import com.alnoto.domain.model.dbmodel.zalmenia.ZalmeNiaDataNewModel

suspend fun loadOldPhotosGuide(
    clean: ZalmeNiaRepository,
    list: ArrayList<ZalmeNiaDataNewModel>,
    activitycontext: Context
) {
    // OLDER is the one value that separates this query from a plain image query; the duplicate
    // mode stays NONE and the folder choice stays ALL_FOLDER.
    val OlfImageFiles = clean.fileScanner.queryFilterFiles(
        AppUtils.findStatusByName(FileType.IMAGE),
        AppUtils.findModeByName<DuplicateFilter>(DuplicateFilter.NONE),
        AppUtils.findLevelByName<FolderType>(FolderType.ALL_FOLDER),
        AppUtils.findTypeByName<SortFilter>(SortFilter.DATE),
        AppUtils.findKindByName<FileSizeFilter>(FileSizeFilter.OLDER),
        null
    )

    // No match means no guide is built, and the list stays exactly as it was passed in.
    if (OlfImageFiles.isNotEmpty()) {
        val title = activitycontext.getString(R.string.guide_desc_oldphotos)

        val guide = ZalmeNiaViewModel.guideFromFiles(
            clean,
            OlfImageFiles,
            activitycontext,
            title,
            ZalmeNiaCategory.OLD_PHOTOS
        )
        // The list is mutated in place; the caller owns it and decides when to publish it.
        list.add(guide)
    }
}
