/*
 * Pages over AppListActivity.appItems, read afresh on every call, so the count, the pages and the
 * titles all follow that shared list.
 */
package support

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sybero.phone.cleaner.ui.activity.AppListActivity
import com.sybero.phone.cleaner.ui.fragments.AppDetailFragment

/** One detail page per app of the app list, titled with the app's name. */
class AppDetailsPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = AppListActivity.appItems.size

    /**
     * The list must still hold this position when the pager asks; if the list shrank after
     * getItemCount, the index throws.
     */
    override fun createFragment(position: Int): Fragment = AppDetailFragment(AppListActivity.appItems[position])

    fun getPageTitle(position: Int): CharSequence = AppListActivity.appItems[position].appName
}
