package com.sybero.phone.cleaner.ui.activity

import I.a_2
import adapter.WhatsAppManagerAdapter
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.w_2
import base.BaseActivity
import callbacks.FaqBindingInflater
import com.sybero.phone.cleaner.R
import com.alnoto.domain.model.FaqsModel
import databinding.ActivityFaqBinding
import di.ViewModelInitializer
import dialog.WhatsAppManagerClickListener

class FaqActivity : BaseActivity() {
    lateinit var faqsAdapter: WhatsAppManagerAdapter

    /**
     * NONE skips locking on the assumption the view model is only read on the main thread.
     */
    val faqViewModel by lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 12))

    override val pages = FaqBindingInflater.INSTANCE

    override fun onBack() {
        finish()
    }

    override fun setupUi() {
        (binding!! as ActivityFaqBinding).btnBack.setOnClickListener(WhatsAppManagerClickListener(this, 12))
        val faqBinding = binding!! as ActivityFaqBinding
        // Ten fixed title and description pairs, numbered 00 to 09 in the string resources; a new
        // entry needs both strings and a line here.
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
        faqsAdapter = WhatsAppManagerAdapter(list, rvFaqs)

        // The divider drawable is looked up by resource; if it comes back null, the non-null
        // assertion below throws during setup.
        val drawableB: Drawable? = a_2.b(this, R.drawable.line_divider_gray)

        val decoration = w_2(this)
        decoration.a = drawableB!!

        // The decoration is added before the adapter is set, so the dividers are in place when the
        // rows are first drawn.
        rvFaqs.addItemDecoration(decoration)
        rvFaqs.adapter = faqsAdapter
    }
}
