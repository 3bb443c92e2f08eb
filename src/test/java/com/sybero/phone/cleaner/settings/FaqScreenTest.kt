/*
 * Opens the FAQ screen under Robolectric and checks its list: ten entries, with the first row
 * showing its question string and keeping its answer hidden until the expand icon is tapped, after
 * which the answer string shows. Koin's global context is stopped after the test so that it does
 * not carry over into the next one.
 */
package com.sybero.phone.cleaner.settings

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybero.phone.cleaner.R
import com.sybero.phone.cleaner.ui.activity.FaqActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FaqScreenTest {
    @After
    fun stopApp() = stopKoin()

    @Test
    fun tenQuestionsEachExpandingToItsAnswer() {
        val activity = Robolectric.buildActivity(FaqActivity::class.java).setup().get()
        // Runs the work posted to the main looper so the adapter is filled and its rows are laid
        // out before the list is read. findViewHolderForAdapterPosition returns null for a row
        // that is not laid out, and the !! would turn that into a failure.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.rvFaqs)
        assertEquals(10, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(activity.getString(R.string.faqsTitle00), row.findViewById<TextView>(R.id.tvQuestion).text.toString())
        val answer = row.findViewById<TextView>(R.id.tvAnswer)
        assertEquals(View.GONE, answer.visibility)
        // The click goes to the expand icon, not to the row. The answer TextView found above is
        // the same view, so its visibility and text are simply read again after the click.
        row.findViewById<View>(R.id.ivExpand).performClick()
        assertEquals(View.VISIBLE, answer.visibility)
        assertEquals(activity.getString(R.string.faqsDescription00), answer.text.toString())
    }
}
