/*
 * Runs a DaoCallable with selector 11 on the WhatsApp manager DAO through u_2.a and passes the
 * list, after h_2.d0, to fileList.
 */
package app.whatsapp

import H0.u_2
import callable.DaoCallable
import com.alnoto.data.source.local.db.CleanMasterDbClient
import com.alnoto.data.source.local.db.CleanMasterDbClient_Impl
import datasource.LocalDataSource
import n8.h_2

class WhatsappFileListFetcher(
    private val target: WhatsappViewModel
) {

    suspend fun fetch() {
        val state = target.repository
        val source = state.dataSource as LocalDataSource

        val repository = CleanMasterDbClient.getInstance(source.context)
        val dao = repository.whatsappManagerDao()
        val query = DaoCallable(dao, 11)
        // This cast only checks that the result is a List, not the types of its elements.
        val list = u_2.a(dao.database as CleanMasterDbClient_Impl, query) as List<*>

        target.fileList.h(h_2.d0(list))
    }
}
