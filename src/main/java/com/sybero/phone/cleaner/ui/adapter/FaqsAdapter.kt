/*
 * Shows FAQ rows, each a question whose HTML answer the user opens or closes by tapping the arrow
 * icon. bind fills the texts, resets the row to closed, and sets a click listener. The listener
 * animates the list's layout change, flips the answer's visibility, and then turns the arrow to
 * match the new state.
 */
package com.sybero.phone.cleaner.ui.adapter

import android.text.Html
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.sybero.phone.cleaner.base.BaseAdapters
import com.sybero.phone.cleaner.base.BaseViewHolder
import com.sybero.phone.cleaner.databinding.LayoutItemFaqsBinding
import com.alnoto.domain.model.FaqsModel

/**
 * Each row toggles its own answer; open or closed state lives only in the answer view's
 * visibility, not in the model, so every row starts closed each time it is bound.
 */
class FaqsAdapter(
    faqsList: ArrayList<FaqsModel>,
    val rvFaqs: RecyclerView
) : BaseAdapters<LayoutItemFaqsBinding, FaqsModel>(faqsList) {
    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> LayoutItemFaqsBinding = LayoutItemFaqsBinding::inflate


    /**
     * Turns the arrow to 180 degrees when the answer is open and back to 0 when it is closed, over
     * 500 ms.
     */
    private fun handleRotation(view: ImageView, isOpen: Boolean) {
        view.animate().setDuration(500).rotation(if (isOpen) 180f else 0f).start()
    }

    /**
     * Flips the answer between VISIBLE and GONE. GONE rather than INVISIBLE makes the row shrink,
     * so the height change is what the transition animates.
     */
    private fun showHideAnimate(view: TextView) {
        if (view.visibility == View.VISIBLE) {
             view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }

    override fun bind(
        binding: LayoutItemFaqsBinding,
        item: FaqsModel,
        position: Int,
        holder: BaseViewHolder<LayoutItemFaqsBinding>
    ) {
        binding.tvQuestion.text = item.question
        // Views are recycled, so a row reused from an opened one would otherwise show its answer
        // and a turned arrow. Reset both here.
        binding.tvAnswer.visibility = View.GONE
        // A rotation animation still running from the old row would overwrite the 0 set on the
        // next line, so it is stopped first.
        binding.ivExpand.animate().cancel()
        binding.ivExpand.rotation = 0f
        // The answer holds HTML markup. Compact mode separates block elements with single line
        // breaks.
        binding.tvAnswer.text =  Html.fromHtml(item.answer, Html.FROM_HTML_MODE_COMPACT)
        binding.ivExpand.setOnClickListener {
            // The transition is started on the whole RecyclerView, not on the row, so rows below
            // the tapped one also slide smoothly as it grows or shrinks.
            TransitionManager.beginDelayedTransition(rvFaqs, AutoTransition())
            showHideAnimate(binding.tvAnswer)
            // Reads visibility after the toggle: a tap that opens the answer gives 180 degrees,
            // and a tap that closes it gives 0.
            handleRotation(binding.ivExpand, binding.tvAnswer.isVisible)
        }

    }

}
