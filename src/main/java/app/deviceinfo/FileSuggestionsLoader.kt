package app.deviceinfo

import android.content.Context
import app.guide.ZalmeNiaCategory
import app.filescan.FileType
import com.alnoto.domain.model.ZalmeNiaDataModel
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.enumClasses.FileManagerFilterBy as DateRange
import com.sybero.phone.cleaner.enumClasses.FileManagerFolderType as FolderFilter
import com.sybero.phone.cleaner.enumClasses.FileManagerShowOnly as ShowFilter
import com.sybero.phone.cleaner.enumClasses.FileManagerSortBy as SortKey
import app.helpers.AppUtils
import kotlin.random.Random

/**
 * Runs the file/media-suggestion queries for the Home-screen file cards.
 *
 * Two distinct random categories are picked out of a fixed pool, each one is run against
 * the scanner, then the resulting cards are shuffled into the file-card LiveData.
 */
internal class FileSuggestionsLoader(
    private val viewModel: HomeViewModel,
    private val context: Context
) {

    suspend fun load() {
        viewModel.filesLoading = true
        val cards = mutableListOf<Any>()
        cards.removeAll { (it as ZalmeNiaDataModel).appList == null }

        // Pick 2 distinct random categories out of [1..6].
        val pool = mutableSetOf<Int>()
        // Repeated draws are discarded, so the loop may take more than two passes but always ends
        // with exactly two different ids.
        while (pool.size < 2) {
            // The upper bound is exclusive, so this yields 1..6, one id per case in the when
            // below.
            val next = Random.nextInt(1, 7)
            if (!pool.contains(next)) pool.add(next)
        }

        // mutableSetOf keeps insertion order, so the categories run in the order they were drawn.
        // Each query suspends until it finishes before the next starts.
        for (id in pool) {
            when (id) {
                // Large files
                1 -> {
                    val result = query(
                        FileType.ALL_FILES, DateRange.NONE, FolderFilter.ALL_FOLDER,
                        SortKey.SIZE, ShowFilter.LARGE
                    )
                    addCard(cards, result,
                        R.string.guide_large_files,
                        ZalmeNiaCategory.LARGE_FILES
                    )

                }
                // Old photos
                2 -> {
                    val result = query(
                        FileType.IMAGE, DateRange.NONE, FolderFilter.ALL_FOLDER,
                        SortKey.DATE, ShowFilter.OLDER
                    )
                    addCard(cards, result,
                        R.string.guide_old_photos,
                        ZalmeNiaCategory.OLD_PHOTOS
                    )

                }
                // Duplicate images
                3 -> {
                    val result = query(
                        FileType.IMAGE, DateRange.DUPLICATE, FolderFilter.ALL_FOLDER,
                        SortKey.DATE, ShowFilter.ALL
                    )
                    addCard(cards, result,
                        R.string.guide_duplicate_images,
                        ZalmeNiaCategory.DUPLICATE_IMAGES
                    )
                }
                // Blurry images
                4 -> {
                    val result = query(
                        FileType.IMAGE, DateRange.BLUR, FolderFilter.ALL_FOLDER,
                        SortKey.DATE, ShowFilter.ALL
                    )
                    addCard(cards, result,
                        R.string.guide_blur_images,
                        ZalmeNiaCategory.BLUR_IMAGES
                    )

                }
                // Similar images
                5 -> {
                    val result = query(
                        FileType.IMAGE, DateRange.SIMILAR, FolderFilter.ALL_FOLDER,
                        SortKey.DATE, ShowFilter.ALL
                    )
                    addCard(cards, result,
                        R.string.guide_similar_images,
                        ZalmeNiaCategory.SIMILAR_IMAGES
                    )

                }
                // Downloads
                6 -> {
                    val result = query(
                        FileType.ALL_FILES, DateRange.NONE, FolderFilter.DOWNLOAD,
                        SortKey.SIZE, ShowFilter.ALL
                    )
                    addCard(cards, result,
                        R.string.guide_downloads,
                        ZalmeNiaCategory.DOWNLOADS
                    )

                }
            }
        }

        // The flag is cleared before the cards are published. Between zero and two cards arrive,
        // and an empty category is never replaced by another draw. This runs on the IO
        // dispatcher, so the cards are posted to the main thread.
        viewModel.filesLoading = false
        viewModel.fileCardsSource.postValue(cards.shuffled().toMutableList())
    }

    /**
     * Each enum is mapped through its AppUtils lookup, and the final filter argument is always
     * null.
     */
    private suspend fun query(
        type: FileType,
        dup: DateRange,
        folder: FolderFilter,
        sort: SortKey,
        size: ShowFilter
    ): List<Any> = viewModel.scanner.queryFilterFiles(
        AppUtils.findStatusByName(type),
        AppUtils.findModeByName<DateRange>(dup),
        AppUtils.findLevelByName<FolderFilter>(folder),
        AppUtils.findTypeByName<SortKey>(sort),
        AppUtils.findKindByName<ShowFilter>(size),
        null
    )

    /** Appends a card only when [result] is non-empty and we still have room (<2 cards). */
    private fun addCard(
        cards: MutableList<Any>,
        result: List<Any>,
        labelRes: Int,
        category: ZalmeNiaCategory
    ) {
        // Two ids are drawn, so the size check never trims a card here. A category whose query
        // found nothing adds no card, which is how fewer than two cards reach the screen.
        if (result.isEmpty() || cards.size >= 2) return
        cards += viewModel.createFilesCard(
            result,
            context,
            context.getString(labelRes),
            category
        )
    }
}
