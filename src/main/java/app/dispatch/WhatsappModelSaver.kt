/*
 * Runs a BlurTask for one WhatsApp manager model through the app database's WhatsApp manager DAO.
 * It then recomputes the count summary for the view model's current category, source and subtype
 * and hands it to total. The summary query starts only after the database call returns.
 */
package app.dispatch

import app.dispatch2.BlurTask
import app.filemanager.scan.AppSource
import app.filemanager.scan.MediaType
import app.filemanager.scan.WhatsappSubtype
import app.db.sync.AppDataRepository
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl
import com.alnoto.domain.model.dbmodel.whatsappmanager.WhatsappManagerModel

/**
 * Runs [BlurTask] for [model] on the database, then reloads [WhatsappViewModel.total]
 * for the view model's current filter.
 */
class WhatsappModelSaver(
    private val viewModel: WhatsappViewModel,
    private val model: WhatsappManagerModel,
) {
    suspend operator fun invoke() {
        // The cast throws ClassCastException if the scanner's database is of any other type. Its
        // context is what obtains the db client instance.
        val db = viewModel.scanner.database as AppDataRepository
        val dao = CleanMasterDbClient.getInstance(db.context).whatsappManagerDao
        com.bumptech.glide.c_2.o(dao.db as CleanMasterDbClient_Impl, BlurTask(dao, model, 12, false))
        // The filter keys are read from the view model only now, so a filter changed during the
        // database call is the one counted. Unmatched names become null.
        val cat = viewModel.category?.let { category ->
            MediaType.all.firstOrNull { it.name == category.name }
        }
        val src = viewModel.source?.let { source ->
            AppSource.all.firstOrNull { it.name == source.name }
        }
        val sub = viewModel.subtype?.let { subtype ->
            WhatsappSubtype.all.firstOrNull { it.name == subtype.name }
        }
        // Unlike the file loader, no type filter is applied to this count.
        val summary = viewModel.scanner.countSummary(cat, src, sub)
        viewModel.total.h(summary)
    }
}
