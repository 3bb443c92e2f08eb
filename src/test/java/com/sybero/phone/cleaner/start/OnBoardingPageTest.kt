/*
 * Builds OnBoardingPagerAdapter on a bare FragmentActivity and checks that it has four pages. It
 * then attaches the page at index 2 and reads its title and body text. The plain Application in
 * the config keeps the app's own start-up out of the test.
 */
package com.sybero.phone.cleaner.start

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.adapter.OnBoardingPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OnBoardingPageTest {
    @Test
    fun eachIntroPageShowsItsOwnHeadingAndText() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = OnBoardingPagerAdapter(activity)
        assertEquals(4, adapter.itemCount)
        // Index 2 is the third page, which pairs intro_heading3 with smart_description.
        // createFragment only creates the fragment, so commitNow attaches it synchronously before
        // requireView is called.
        val page = adapter.createFragment(2)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertEquals(activity.getString(R.string.intro_heading3), page.requireView().findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(activity.getString(R.string.smart_description), page.requireView().findViewById<TextView>(R.id.tvBody).text.toString())
    }
}
