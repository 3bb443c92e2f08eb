/*
 * Lists files of all types across every folder with the LARGE size option, ordered by size, and
 * appends one LARGE_FILES guide to list1 when any file matches.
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

suspend fun loadLargeFilesGuide(
    clean: ZalmeNiaRepository,
    list1: ArrayList<ZalmeNiaDataNewModel>,
    activitycontext: Context
) {
    // NONE leaves the duplicate mode off, so the LARGE option and SIZE ordering are the only
    // settings here that select and rank the files.
    val largefiles = clean.fileScanner.queryFilterFiles(
        AppUtils.findStatusByName(FileType.ALL_FILES),
        AppUtils.findModeByName<DuplicateFilter>(DuplicateFilter.NONE),
        AppUtils.findLevelByName<FolderType>(FolderType.ALL_FOLDER),
        AppUtils.findTypeByName<SortFilter>(SortFilter.SIZE),
        AppUtils.findKindByName<FileSizeFilter>(FileSizeFilter.LARGE),
        null
    )

    // An empty query result skips the string lookup and guide building entirely, leaving list1
    // unchanged.
    if (largefiles.isNotEmpty()) {
        val title = activitycontext.getString(R.string.guide_desc_largefiles)

        val guide = ZalmeNiaViewModel.guideFromFiles(
            clean,
            largefiles,
            activitycontext,
            title,
            ZalmeNiaCategory.LARGE_FILES
        )
        // Unlike loadCleanGuides, which removes old LARGE_APPS and UNUSED_APPS entries first, this
        // only appends, so repeated calls on one list add one more entry each time.
        list1.add(guide)
    }
}
