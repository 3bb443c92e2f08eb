/*
 * Fills the view model's apps field from the repository's filtered query, then hands the list to
 * the listener on the main thread through ListUpdater. The enum keys are passed by name, and an
 * absent fifth key is passed as null.
 */
package app.cleanup

import app.callback.ResultListener
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import com.sybero.phone.cleaner.enumClasses.AppFilterBy as AppFilter
import com.sybero.phone.cleaner.enumClasses.AppTimePeriod
import com.sybero.phone.cleaner.enumClasses.AppType
import com.sybero.phone.cleaner.enumClasses.AppShowOnly as ShowOnly
import com.sybero.phone.cleaner.enumClasses.AppSpecifyBy as SpecifyBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PackageQueryJob(
    private val owner: CleanupViewModel,
    private val firstKey: AppType,
    private val secondKey: SpecifyBy,
    private val thirdKey: ShowOnly,
    private val fourthKey: AppTimePeriod,
    private val fifthKey: AppFilter?,
    private val listener: ResultListener,
){
    suspend fun run(){
        owner.apps = owner.appManagerRepository.queryFilteredApps(
            firstKey.name, null, secondKey.name,
            thirdKey.name, fourthKey.name,
            fifthKey?.name, true
        ) as List<AppManagerModel>
        // apps is assigned before this switch, so ListUpdater reads the freshly queried list.
        withContext(Dispatchers.Main) {
            ListUpdater(listener, owner).run()
        }
    }
}
