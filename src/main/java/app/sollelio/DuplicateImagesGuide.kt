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
 * Appends at most one DUPLICATE_IMAGES guide. This covers images of any size in all folders,
 * sorted by date, under the DUPLICATE filter. It suspends during the scanner query. The title
 * comes from the generic duplicate string.
 */
suspend fun loadDuplicateImagesGuide(
    clean: ZalmeNiaRepository,
    list: ArrayList<ZalmeNiaDataNewModel>,
    activitycontext: Context
) {
    val duplicateimages = clean.fileScanner.queryFilterFiles(
        AppUtils.findStatusByName(FileType.IMAGE),
        AppUtils.findModeByName(DuplicateFilter.DUPLICATE),
        AppUtils.findLevelByName(FolderType.ALL_FOLDER),
        AppUtils.findTypeByName(SortFilter.DATE),
        AppUtils.findKindByName(FileSizeFilter.ALL),
        null
    )

    // An empty result adds nothing, so this category appears only when duplicates exist.
    if (duplicateimages.isNotEmpty()) {
        val title = activitycontext.getString(R.string.duplicate)

        val guide = AppDetailViewModel.e(
            clean,
            duplicateimages,
            activitycontext,
            title,
            ZalmeNiaCategory.DUPLICATE_IMAGES
        )
        list.add(guide)
    }
}
