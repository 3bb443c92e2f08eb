/*
 * Queries images in every folder under the SIMILAR mode, sorted by date, and appends one
 * SIMILAR_IMAGES guide to the caller's list only when that query returns files.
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

suspend fun loadSimilarImagesGuide(
    clean: ZalmeNiaRepository,
    list: ArrayList<ZalmeNiaDataNewModel>,
    activitycontext: Context
) {
    // This query matches the blur and duplicate image queries except for the SIMILAR mode value.
    val imagessimilarlist = clean.fileScanner.queryFilterFiles(
        AppUtils.findStatusByName(FileType.IMAGE),
        AppUtils.findModeByName<DuplicateFilter>(DuplicateFilter.SIMILAR),
        AppUtils.findLevelByName<FolderType>(FolderType.ALL_FOLDER),
        AppUtils.findTypeByName<SortFilter>(SortFilter.DATE),
        AppUtils.findKindByName<FileSizeFilter>(FileSizeFilter.ALL),
        null
    )

    // An empty result adds nothing, so no guide is ever built from an empty file list.
    if (imagessimilarlist.isNotEmpty()) {
        val title = activitycontext.getString(R.string.similarimages)

        val guide = ZalmeNiaViewModel.guideFromFiles(
            clean,
            imagessimilarlist,
            activitycontext,
            title,
            ZalmeNiaCategory.SIMILAR_IMAGES
        )
        // Each call only appends; nothing removes an earlier SIMILAR_IMAGES entry from the list.
        list.add(guide)
    }
}
