/*
 * Rebuilds the app-based guides within the current guide state: it copies guideState, drops
 * earlier LARGE_APPS and UNUSED_APPS entries, starts two coroutines that each query apps and may
 * append one guide, waits for both, then posts a shuffled copy. File-based guides already in the
 * state are carried over untouched.
 */
package app.sollelio

import app.guide.ZalmeNiaCategory
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.sybero.phone.cleaner.R
import com.alnoto.domain.model.dbmodel.appmanager.AppManagerModel
import com.alnoto.domain.model.dbmodel.zalmenia.ZalmeNiaDataNewModel
import java.util.Collections
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Loads the large and unused app guides in parallel and publishes them in shuffled order.
 */
suspend fun ZalmeNiaRepository.loadCleanGuides(activitycontext: Context) {

    // orEmpty covers a null state value, so the first load starts from an empty list.
    val list1 = ArrayList<ZalmeNiaDataNewModel>(guideState.value.orEmpty())
    // Removing both app categories first means a refresh replaces those entries instead of adding
    // a second copy of each.
    list1.removeAll { it.fileType in arrayOf(ZalmeNiaCategory.LARGE_APPS, ZalmeNiaCategory.UNUSED_APPS) }

    val jobs = mutableListOf<Job>()

    jobs += viewModelScope.launch {
        // The result is cast to List<AppManagerModel>, and a guide is built only if that list has
        // at least one app.
        val apps = appManagerRepository.queryFilteredApps("ALL_APPS", "SIZE", "TOTAL_SIZE", "SHOW_ALL", "LAST_7_DAYS", null, null) as List<AppManagerModel>
        if (apps.isNotEmpty()) {
            val largeAppTitle = activitycontext.getString(R.string.guide_desc_largeapps)
            val guide = ZalmeNiaViewModel.guideFromApps(apps, activitycontext, largeAppTitle, ZalmeNiaCategory.LARGE_APPS, 4)
            list1.add(guide)
        }
    }


    jobs += viewModelScope.launch {
        // This query differs from the large-app query only in its LAST_USED ordering and the extra
        // LAST_7_DAYS value in the sixth position.
        val apps = appManagerRepository.queryFilteredApps("ALL_APPS", "LAST_USED", "TOTAL_SIZE", "SHOW_ALL", "LAST_7_DAYS", "LAST_7_DAYS", null) as List<AppManagerModel>
        if (apps.isNotEmpty()) {
            val unusedAppTitle = activitycontext.getString(R.string.guide_desc_unusedapps)
            val guide = ZalmeNiaViewModel.guideFromApps(apps, activitycontext, unusedAppTitle, ZalmeNiaCategory.UNUSED_APPS, 4)
            list1.add(guide)
        }
    }

    // Wait for all coroutines to complete
    jobs.forEach { it.join() }

    // Every join has returned by now, so list1 already holds whatever guides both coroutines
    // appended before it is copied and shuffled.
    val guides = list1.toMutableList()
    Collections.shuffle(guides)
    // postValue delivers the value later on the main thread, so it can be called from any
    // coroutine context.
    guideState.postValue(guides.toList())
}
