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
 * Appends at most one SIMILAR_IMAGES guide. This covers images of any size in all folders, sorted
 * by date, under the SIMILAR filter. It suspends while the scanner query runs, and each call can
 * add one entry.
 */
suspend fun loadSimilarImagesGuide(
    clean: ZalmeNiaRepository,
    list: ArrayList<ZalmeNiaDataNewModel>,
    activitycontext: Context
) {
    val imagessimilarlist = clean.fileScanner.queryFilterFiles(
        AppUtils.findStatusByName(FileType.IMAGE),
        AppUtils.findModeByName(DuplicateFilter.SIMILAR),
        AppUtils.findLevelByName(FolderType.ALL_FOLDER),
        AppUtils.findTypeByName(SortFilter.DATE),
        AppUtils.findKindByName(FileSizeFilter.ALL),
        null
    )

    // An empty result adds no guide, so SIMILAR_IMAGES appears only when matches exist.
    if (imagessimilarlist.isNotEmpty()) {
        val title = activitycontext.getString(R.string.similarimages)

        val guide = AppDetailViewModel.e(
            clean,
            imagessimilarlist,
            activitycontext,
            title,
            ZalmeNiaCategory.SIMILAR_IMAGES
        )
        list.add(guide)
    }
}
