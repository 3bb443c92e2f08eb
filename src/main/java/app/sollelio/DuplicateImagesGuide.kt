/*
 * Queries images in every folder under the DUPLICATE mode, sorted by date, and appends one
 * DUPLICATE_IMAGES guide to the given list when the result is non-empty; otherwise the list is
 * left as it was.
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

suspend fun loadDuplicateImagesGuide(
    clean: ZalmeNiaRepository,
    list: ArrayList<ZalmeNiaDataNewModel>,
    activitycontext: Context
) {
    // Only the DUPLICATE mode differs from the blur and similar image loaders, which pass the same
    // type, folder, sort and size options.
    val duplicateimages = clean.fileScanner.queryFilterFiles(
        AppUtils.findStatusByName(FileType.IMAGE),
        AppUtils.findModeByName<DuplicateFilter>(DuplicateFilter.DUPLICATE),
        AppUtils.findLevelByName<FolderType>(FolderType.ALL_FOLDER),
        AppUtils.findTypeByName<SortFilter>(SortFilter.DATE),
        AppUtils.findKindByName<FileSizeFilter>(FileSizeFilter.ALL),
        null
    )

    if (duplicateimages.isNotEmpty()) {
        // The title is resolved through the passed context, so it follows that context's resource
        // configuration.
        val title = activitycontext.getString(R.string.duplicate)

        val guide = ZalmeNiaViewModel.guideFromFiles(
            clean,
            duplicateimages,
            activitycontext,
            title,
            ZalmeNiaCategory.DUPLICATE_IMAGES
        )
        // Nothing here checks for an existing DUPLICATE_IMAGES entry, so repeated calls with
        // matches each add a new one.
        list.add(guide)
    }
}
