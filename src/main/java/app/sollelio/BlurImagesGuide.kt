/*
 * Queries image files under the BLUR mode in every folder, sorted by date, and appends one
 * BLUR_IMAGES guide to the caller's list only when that query returns at least one file.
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

suspend fun loadBlurImagesGuide(
    clean: ZalmeNiaRepository,
    list: ArrayList<ZalmeNiaDataNewModel>,
    activitycontext: Context
) {
    // The image type, BLUR mode, all-folder choice, DATE order and ALL size option are each passed
    // through an AppUtils lookup, and the trailing null is handed to queryFilterFiles as is.
    val imagesblurlist = clean.fileScanner.queryFilterFiles(
        AppUtils.findStatusByName(FileType.IMAGE),
        AppUtils.findModeByName<DuplicateFilter>(DuplicateFilter.BLUR),
        AppUtils.findLevelByName<FolderType>(FolderType.ALL_FOLDER),
        AppUtils.findTypeByName<SortFilter>(SortFilter.DATE),
        AppUtils.findKindByName<FileSizeFilter>(FileSizeFilter.ALL),
        null
    )

    // An empty result skips the title lookup and guide building, so the caller's list keeps
    // exactly the entries it had.
    if (imagesblurlist.isNotEmpty()) {
        val title = activitycontext.getString(R.string.blurimages)

        val guide = ZalmeNiaViewModel.guideFromFiles(
            clean,
            imagesblurlist,
            activitycontext,
            title,
            ZalmeNiaCategory.BLUR_IMAGES
        )
        // The list is changed in place and nothing is returned, so the caller decides when the
        // added guide gets published.
        list.add(guide)
    }
}
