/*
 * Queries files of every type in the DOWNLOAD folder with no duplicate mode, ordered by size, and
 * adds a single DOWNLOADS guide to the caller's list only when the query finds files.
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

suspend fun loadDownloadsGuide(
    clean: ZalmeNiaRepository,
    list: ArrayList<ZalmeNiaDataNewModel>,
    activitycontext: Context
) {
    // Unlike the image loaders, this passes ALL_FILES and NONE, so only the DOWNLOAD folder choice
    // narrows the set, and SIZE ordering replaces DATE.
    val downloadslist = clean.fileScanner.queryFilterFiles(
        AppUtils.findStatusByName(FileType.ALL_FILES),
        AppUtils.findModeByName<DuplicateFilter>(DuplicateFilter.NONE),
        AppUtils.findLevelByName<FolderType>(FolderType.DOWNLOAD),
        AppUtils.findTypeByName<SortFilter>(SortFilter.SIZE),
        AppUtils.findKindByName<FileSizeFilter>(FileSizeFilter.ALL),
        null
    )

    // With no matches the function returns without touching list, so an empty result leaves the
    // list as it was.
    if (downloadslist.isNotEmpty()) {
        val title = activitycontext.getString(R.string.guide_desc_downloads)

        val guide = ZalmeNiaViewModel.guideFromFiles(
            clean,
            downloadslist,
            activitycontext,
            title,
            ZalmeNiaCategory.DOWNLOADS
        )
        // Each call only appends, so calling twice on the same list with matches leaves two
        // DOWNLOADS guides in it.
        list.add(guide)
    }
}
