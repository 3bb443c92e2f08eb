/*
 * Shows a fixed list of ten FAQ entries in a RecyclerView. The layout comes from bindingInflater,
 * and onViewBindingCreated does all of the setup. It wires the back arrow, builds the entries from
 * paired title and description string resources, and hands them to FaqsAdapter. It also attaches a
 * gray vertical divider. The back arrow and onBackPressCallBack both end in finish(), so leaving
 * the screen never goes through anything else.
 */
package com.sybero.phone.cleaner.ui.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import com.sybero.phone.cleaner.ui.adapter.FaqsAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import com.sybero.phone.cleaner.base.BaseActivity
import com.sybero.phone.cleaner.base.BaseViewModel
import com.sybero.phone.cleaner.R
import com.alnoto.domain.model.FaqsModel
import com.sybero.phone.cleaner.databinding.ActivityFaqBinding
import org.koin.android.ext.android.inject

class FaqActivity : BaseActivity<ActivityFaqBinding, BaseViewModel>() {
    lateinit var faqsAdapter: FaqsAdapter

    /**
     * Koin resolves this lazily on first access, and LazyThreadSafetyMode.NONE skips locking, so
     * the first read must come from a single thread.
     */
    override val viewModel: BaseViewModel by inject(mode = LazyThreadSafetyMode.NONE)

    override val bindingInflater: (LayoutInflater) -> ActivityFaqBinding = ActivityFaqBinding::inflate

    override fun onBackPressCallBack() {
        finish()
    }

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        binding.ivBack.setOnClickListener { onBackPressCallBack() }
        val faqBinding = binding
        // Entries keep resource order, from 00 to 09, and are read in the current locale at
        // creation. To add an entry, add a matching title and description resource pair here.
        val list = arrayListOf(
            FaqsModel(
                getString(R.string.faqsTitle00),
                getString(R.string.faqsDescription00)
            ),
            FaqsModel(
                getString(R.string.faqsTitle01),
                getString(R.string.faqsDescription01)
            ),
            FaqsModel(
                getString(R.string.faqsTitle02),
                getString(R.string.faqsDescription02)
            ),
            FaqsModel(
                getString(R.string.faqsTitle03),
                getString(R.string.faqsDescription03)
            ),
            FaqsModel(
                getString(R.string.faqsTitle04),
                getString(R.string.faqsDescription04)
            ),
            FaqsModel(
                getString(R.string.faqsTitle05),
                getString(R.string.faqsDescription05)
            ),
            FaqsModel(
                getString(R.string.faqsTitle06),
                getString(R.string.faqsDescription06)
            ),
            FaqsModel(
                getString(R.string.faqsTitle07),
                getString(R.string.faqsDescription07)
            ),
            FaqsModel(
                getString(R.string.faqsTitle08),
                getString(R.string.faqsDescription08)
            ),
            FaqsModel(
                getString(R.string.faqsTitle09),
                getString(R.string.faqsDescription09)
            )
        )

        val rvFaqs: RecyclerView = faqBinding.rvFaqs
        // The adapter gets the RecyclerView itself as well as the list, and it is kept in a field
        // so it can be reached after setup.
        faqsAdapter = FaqsAdapter(list, rvFaqs)

        val drawableB: Drawable? = AppCompatResources.getDrawable(this, R.drawable.line_divider_gray)

        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The !! throws NullPointerException if line_divider_gray cannot be resolved, so that
        // drawable must exist.
        decoration.setDrawable(drawableB!!)

        // VERTICAL orientation draws the divider below each item. The decoration is attached
        // before the adapter is set.
        rvFaqs.addItemDecoration(decoration)
        rvFaqs.adapter = faqsAdapter
    }
}
