/*
 * Supplies four onboarding pages, each a new IntroFragment given its page index through its
 * arguments.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.sybero.phone.cleaner.ui.fragments.IntroFragment

class OnBoardingPagerAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
    override fun createFragment(position: Int): Fragment {
        val fragment: Fragment = IntroFragment()
        val bundle = Bundle()
        // Stores the index, 0 to 3, under this key in the fragment's arguments.
        bundle.putInt("INTRO POSITION", position)
        fragment.arguments = bundle
        return fragment
    }

    override fun getItemCount(): Int {
        // Fixed page count, so the pager never requests position 4 or above.
        return 4
    }
}
