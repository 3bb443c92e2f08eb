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
 * Appends at most one BLUR_IMAGES guide. This covers images of any size in all folders, sorted by
 * date, under the BLUR filter. It suspends while the scanner query runs.
 */
suspend fun loadBlurImagesGuide(
    clean: ZalmeNiaRepository,
    list: ArrayList<ZalmeNiaDataNewModel>,
    activitycontext: Context
) {
    val imagesblurlist = clean.fileScanner.queryFilterFiles(
        AppUtils.findStatusByName(FileType.IMAGE),
        AppUtils.findModeByName(DuplicateFilter.BLUR),
        AppUtils.findLevelByName(FolderType.ALL_FOLDER),
        AppUtils.findTypeByName(SortFilter.DATE),
        AppUtils.findKindByName(FileSizeFilter.ALL),
        null
    )

    // When no blurred images are found, the list is left unchanged and no guide is created.
    if (imagesblurlist.isNotEmpty()) {
        val title = activitycontext.getString(R.string.blurimages)

        val guide = AppDetailViewModel.e(
            clean,
            imagesblurlist,
            activitycontext,
            title,
            ZalmeNiaCategory.BLUR_IMAGES
        )
        list.add(guide)
    }
}
