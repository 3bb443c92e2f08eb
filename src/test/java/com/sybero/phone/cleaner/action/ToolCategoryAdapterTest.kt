/*
 * Checks that the tools list adapter turns a category title and a premium tool item into their own
 * holder types. The test creates and binds each holder by its view type, then checks the bound
 * text. For the item row it also checks which side views are shown, and that tapping the row
 * passes that same item to onItemClick.
 */
package com.sybero.phone.cleaner.action

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import app.zalmenia.ui.CategoryItemHolder
import app.zalmenia.ui.CategoryTitleHolder
import app.zalmenia.ui.ToolCategoryAdapter
import com.alnoto.domain.model.other.ToolCategoryLayout
import com.sybero.phone.cleaner.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToolCategoryAdapterTest {
    /**
     * Stops any Koin context the app started, so the next test can start its own: startKoin
     * refuses to run while one is active.
     */
    @After
    fun stopApp() = stopKoin()

    @Test
    fun toolsListShowsTitlesAndItemsAndHandsTheTappedItemOn() {
        // The app theme is wrapped around the context so that inflating the rows can resolve the
        // theme attributes their layouts use.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_CacheCleaner)
        val item = ToolCategoryLayout.Item(R.string.wifi, R.string.wifi_u_desc, R.drawable.wifi_tool_i6, isPremium = true)
        val list = arrayListOf<ToolCategoryLayout>(
            ToolCategoryLayout.CategoryTitle(R.string.tool_category_wifi_hacking_tools, R.drawable.wifi_hacking_tools_i6), item)
        val tapped = ArrayList<ToolCategoryLayout.Item>()
        val adapter = ToolCategoryAdapter(list, onItemClick = { tapped.add(it) })
        val parent = FrameLayout(context)

        val title = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)) as CategoryTitleHolder
        adapter.onBindViewHolder(title, 0)
        assertEquals(context.getString(R.string.tool_category_wifi_hacking_tools), title.binding.titleText.text.toString())

        val row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1)) as CategoryItemHolder
        adapter.onBindViewHolder(row, 1)
        assertEquals(context.getString(R.string.wifi_u_desc), (row.binding.subtitleText as TextView).text.toString())
        // For this premium item the row shows imageView and hides leftView.
        assertEquals(View.VISIBLE, row.binding.imageView!!.visibility)
        assertEquals(View.GONE, row.binding.leftView!!.visibility)
        row.binding.root.performClick()
        // The callback must receive exactly the bound item, once.
        assertEquals(listOf(item), tapped)
    }
}
