/*
 * Fills the itemList view of a ListCardBinding layout with a fixed list of FaqsModel entries, each
 * built from two string resources. bindingFactory supplies ListCardBinding::inflate, and initViews
 * reads the resulting binding back through getBinding. It then wires the action button to close
 * the screen, builds the adapter, and attaches a decoration before setting the adapter on the
 * list.
 */
package com.sybero.phone.cleaner.ui.activity.faq

import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.w_2
import adapters.CleanGuideAdapter
import app.ui.common.BaseActivity
import app.ui.binding.ListCardBinding
import com.alnoto.domain.model.remote.FaqsModel
import kotlin.LazyThreadSafetyMode

class FaqActivity : BaseActivity() {
    /**
     * Assigned once in initViews; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var faqsAdapter: CleanGuideAdapter
    private val lazyBinding by lazy(LazyThreadSafetyMode.NONE) {
        ListCardBinding.inflate(layoutInflater)
    }
    private val bindingInflater: (LayoutInflater) -> ListCardBinding = ListCardBinding::inflate

    override fun bindingFactory(): (LayoutInflater) -> ListCardBinding {
        return bindingInflater
    }

    /**
     * The cast succeeds only while binding is a ListCardBinding, the type that bindingFactory's
     * inflater creates; any other type throws ClassCastException.
     */
    private fun getBinding(): ListCardBinding = this@FaqActivity.binding as ListCardBinding

    override fun handleBack() {
        finish()
    }

    override fun initViews() {
        with(getBinding()) {
            actionButton.setOnClickListener { handleBack() }
            // Ten entries, each pairing two string resources read now in the current locale; the
            // list is built once per initViews call and is not reloaded later.
            val list = arrayListOf(
                FaqsModel(
                    getString(2132017373),
                    getString(2132017363)
                ),
                FaqsModel(
                    getString(2132017375),
                    getString(2132017365)
                ),
                FaqsModel(
                    getString(2132017376),
                    getString(2132017366)
                ),
                FaqsModel(
                    getString(2132017377),
                    getString(2132017367)
                ),
                FaqsModel(
                    getString(2132017378),
                    getString(2132017368)
                ),
                FaqsModel(
                    getString(2132017379),
                    getString(2132017369)
                ),
                FaqsModel(
                    getString(2132017380),
                    getString(2132017370)
                ),
                FaqsModel(
                    getString(2132017381),
                    getString(2132017371)
                ),
                FaqsModel(
                    getString(2132017382),
                    getString(2132017372)
                ),
                FaqsModel(
                    getString(2132017374),
                    getString(2132017364)
                )
            )
            faqsAdapter = list.let {
                // The adapter receives both the entry list and the RecyclerView it fills.
                CleanGuideAdapter(
                    it
            , itemList)
            }
            val adapter = faqsAdapter
            val drawable = ContextCompat.getDrawable(this@FaqActivity, 2131230953)
            val dividerItemDecoration = w_2(this@FaqActivity)
            // The !! throws NullPointerException if the drawable resource cannot be resolved; the
            // w_2 instance keeps the drawable in its field a before it is added to itemList.
            dividerItemDecoration.a = drawable!!
            itemList.addItemDecoration(dividerItemDecoration)
            itemList.adapter = adapter
        }


    }
}
