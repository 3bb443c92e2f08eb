package com.sybero.phone.cleaner.ui.activity.faq

import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.viewbinding.ViewBinding
import com.sybero.phone.cleaner.ui.adapter.FaqsAdapter
import app.ui.common.BaseActivity
import com.sybero.phone.cleaner.databinding.ActivityFaqBinding
import com.alnoto.domain.model.FaqsModel
import kotlin.LazyThreadSafetyMode

/**
 * Static FAQ screen: ten question/answer pairs built from string resources, shown in a list with a
 * drawable divider.
 */
class FaqActivity : BaseActivity() {
    private lateinit var faqsAdapter: FaqsAdapter
    /**
     * This lazy binding is never read; the screen uses the binding produced from bindingFactory().
     */
    private val lazyBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityFaqBinding.inflate(layoutInflater)
    }
    private val bindingInflater: (LayoutInflater) -> ActivityFaqBinding = ActivityFaqBinding::inflate

    override val bindingFactory: (LayoutInflater) -> ViewBinding
        get() = bindingInflater

    private fun getBinding(): ActivityFaqBinding = this@FaqActivity.binding as ActivityFaqBinding

    override fun handleBack() {
        finish()
    }

    override fun initViews() {
        with(getBinding()) {
            ivBack.setOnClickListener { handleBack() }
            // Each FaqsModel takes the question resource first and its answer second; the last
            // pair uses the two lowest ids out of sequence.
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
            // The adapter is given the data list and the RecyclerView it will be attached to.
            faqsAdapter = list.let {
                FaqsAdapter(
                    it
            , rvFaqs)
            }
            val adapter = faqsAdapter
            val drawable = ContextCompat.getDrawable(this@FaqActivity, 2131230953)
            val dividerItemDecoration = DividerItemDecoration(this@FaqActivity, DividerItemDecoration.VERTICAL)
            // The !! throws if the divider drawable cannot be resolved, so that resource must
            // exist.
            dividerItemDecoration.setDrawable(drawable!!)
            rvFaqs.addItemDecoration(dividerItemDecoration)
            // Decoration is added before the adapter is set, so the first layout already draws
            // dividers.
            rvFaqs.adapter = adapter
        }


    }
}
