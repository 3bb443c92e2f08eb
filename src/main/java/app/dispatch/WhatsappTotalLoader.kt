/*
 * Recomputes the count summary for an explicit category, source and subtype and hands it to the
 * view model's total, without touching loading. Each key is resolved by name to its scan model,
 * and a missing or unmatched key becomes null.
 */
package app.dispatch

import app.filemanager.scan.AppSource
import app.filemanager.scan.MediaType
import app.filemanager.scan.WhatsappSubtype
import o2.CategoryKey
import o2.ScanSubtypeKey
import o2.SourceKey

class WhatsappTotalLoader(
    private val viewModel: WhatsappViewModel,
    private val category: CategoryKey?,
    private val source: SourceKey?,
    private val subtype: ScanSubtypeKey?,
) {
    suspend operator fun invoke() {
        val cat = category?.let { c -> MediaType.all.firstOrNull { it.name == c.name } }
        val src = source?.let { s -> AppSource.all.firstOrNull { it.name == s.name } }
        val sub = subtype?.let { st -> WhatsappSubtype.all.firstOrNull { it.name == st.name } }
        val model = viewModel.scanner.countSummary(cat, src, sub)
        viewModel.total.h(model)
    }
}
