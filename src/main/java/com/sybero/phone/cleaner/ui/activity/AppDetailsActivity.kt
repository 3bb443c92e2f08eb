/*
 * Shows one app's details as tabbed pages in a ViewPager2, opening on the page index passed by the
 * caller. TabLayoutMediator names each tab from the pager adapter. A tab-selection listener grows
 * the selected tab to 1.5 times its size and shrinks the tab being left, and the starting tab gets
 * a manual step. The two result launchers set RESULT_OK once an activity they started returns, and
 * the app list checks for that before it rescans.
 */
package com.sybero.phone.cleaner.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.alnoto.domain.model.AppDataList
import com.sybero.phone.cleaner.base.BaseActivity
import com.sybero.phone.cleaner.base.BaseViewModel
import com.sybero.phone.cleaner.databinding.ActivityAppDetailsBinding
import support.AppDetailsPagerAdapter

class AppDetailsActivity : BaseActivity<ActivityAppDetailsBinding, BaseViewModel>() {

    companion object {
        /**
         * Held in the companion, so one value is shared by every instance of this screen and
         * outlives each of them.
         */
        var defaultAppData: AppDataList = AppDataList()
    }

    var selectedPosition = 0
    lateinit var viewPagerAdapter: AppDetailsPagerAdapter
    override val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[BaseViewModel::class.java]
    }
    override val bindingInflater: (LayoutInflater) -> ActivityAppDetailsBinding =
        ActivityAppDetailsBinding::inflate
    /**
     * The callback ignores the returned result code, so any return through this launcher marks
     * this screen's own result as OK.
     */
    val appResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        setResult(RESULT_OK)
    }
    val appActionResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        setResult(RESULT_OK)
    }

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        binding.btnBack.setOnClickListener { finishScreen() }

        // A missing extra opens page 0.
        selectedPosition = intent.getIntExtra("SELECTED_APP_POSITION", 0)
        viewPagerAdapter = AppDetailsPagerAdapter(this)
        binding.viewPager.adapter = viewPagerAdapter
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        binding.viewPager.offscreenPageLimit = 3

        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab, position ->
            tab.text = viewPagerAdapter.getPageTitle(position)
        }.attach()
        binding.tabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    animateTabScale(tab, true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    animateTabScale(tab, false)
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            }
        )

        // On page 0 no tab-selected callback fires, so the first tab is scaled up by hand. For any
        // other position, setCurrentItem selects the tab, and the listener scales it up. Tab 0 is
        // selected first in that case too, so it gets the enlarged scale before its unselect shrink.
        if (selectedPosition == 0) {
            binding.tabLayout.getTabAt(0)?.view?.animate()?.scaleXBy(0.5f)
                ?.scaleYBy(0.5f)?.setDuration(300)?.start()
        } else {
            binding.tabLayout.getTabAt(0)?.view?.apply {
                scaleX += 0.5f
                scaleY += 0.5f
            }
            binding.viewPager.setCurrentItem(selectedPosition, true)
        }
    }

    private fun animateTabScale(tab: TabLayout.Tab, isSelected: Boolean) {
        // scaleXBy and scaleYBy are relative: selecting takes a tab from 1.0 to 1.5 and
        // unselecting takes it from 1.5 back to 1.0, so every select must be paired with an
        // unselect or the scale drifts.
        val scaleDelta = if (isSelected) 0.5f else -0.5f
        tab.view.animate().scaleXBy(scaleDelta).scaleYBy(scaleDelta).setDuration(300).start()
    }

    override fun onBackPressCallBack() {
        finishScreen()
    }

    /**
     * Closes without setting a result, so the caller gets RESULT_OK only if a launcher callback
     * set it first.
     */
    fun finishScreen() {
        finish()
    }

}
