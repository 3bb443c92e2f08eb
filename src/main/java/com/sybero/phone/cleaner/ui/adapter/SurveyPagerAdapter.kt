/*
 * Feeds a ViewPager2 with totalItems survey pages, each a new SurveyFeedbackFragment whose answer
 * is forwarded to onNextClick.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sybero.phone.cleaner.ui.fragments.SurveyFeedbackFragment

class SurveyPagerAdapter(
    fm: FragmentActivity,
    private val totalItems: Int,
    private val onNextClick: (String) -> Unit
) : FragmentStateAdapter(fm) {

    override fun getItemCount() = totalItems

    override fun createFragment(position: Int): Fragment {
        val fragment = SurveyFeedbackFragment { answer ->
            onNextClick(answer)
        }
        // Each page's fragment receives its own index as an argument under the "SURVEY POSITION"
        // key.
        return fragment.apply {
            arguments = Bundle().apply {
                putInt("SURVEY POSITION", position)
            }
        }
    }
}
