/*
 * Maps each nullable filter key to the scan model with the same name and asks the view model's
 * scanner for the matching files. The query result goes through a conversion before it reaches
 * files, and the call sits between the loading calls with true and false.
 */
package app.dispatch

import app.filemanager.scan.AppSource
import app.filemanager.scan.MediaType
import app.filemanager.scan.WhatsappCategory
import app.filemanager.scan.WhatsappSubtype
import o2.CategoryKey
import o2.ScanSubtypeKey
import o2.ScanTypeKey
import o2.SourceKey

/**
 * Loads the files matching the given filter into [WhatsappViewModel.files], with
 * [WhatsappViewModel.loading] set while the query runs.
 */
class WhatsappFilterLoader(
    private val viewModel: WhatsappViewModel,
    private val category: CategoryKey?,
    private val source: SourceKey?,
    private val type: ScanTypeKey?,
    private val subtype: ScanSubtypeKey?,
) {
    suspend operator fun invoke() {
        viewModel.loading.h(true)
        // A null key, or one whose name matches no entry in MediaType.all, gives null here, so an
        // unknown name is passed on the same as no category. If names repeat, the first match
        // wins.
        val mediaType = category?.let { c_id ->
            MediaType.all.firstOrNull { it.name == c_id.name }
        }
        val appSource = source?.let { s ->
            AppSource.all.firstOrNull { it.name == s.name }
        }
        val whatsappCategory = type?.let { t ->
            WhatsappCategory.all.firstOrNull { it.name == t.name }
        }
        val whatsappSubtype = subtype?.let { st ->
            WhatsappSubtype.all.firstOrNull { it.name == st.name }
        }
        // The four mapped values go in the same order as the constructor keys, and the fifth
        // argument is always null.
        val list: List<app.filemanager.scan.FileModel> = viewModel.scanner.queryFiles(
            mediaType,
            appSource,
            whatsappCategory,
            whatsappSubtype,
            null,
        )

        viewModel.files.h(n8.h_2.d0(list))
        // This runs only if the query and the publish above return normally, so it is skipped when
        // queryFiles throws.
        viewModel.loading.h(false)
    }
}
