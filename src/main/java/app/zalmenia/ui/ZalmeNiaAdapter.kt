/*
 * Binds recommendation cards, each showing a model's title and message above a nested list of its
 * files or apps. bindingInflater gives the base adapter RecommendedInflater for building rows, and
 * bind fills one card per element. It also attaches an inner ZalmeNiaListInnerAdapter and wires a
 * ZalmeNiaClickListener that reports to the FilterCallback. Since isItForPremium is true, the
 * action-button branch is the one taken.
 */
package app.zalmenia.ui

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import app.ui.binding.ItemRecommendedLayoutBinding
import app.ui.callbacks.FilterCallback
import com.sybero.phone.cleaner.base.BaseAdapters as BaseFileAdapter
import com.sybero.phone.cleaner.base.BaseViewHolder as BindingViewHolder
import com.sybero.phone.cleaner.R
import com.alnoto.domain.model.dbmodel.zalmenia.ZalmeNiaDataNewModel

class ZalmeNiaAdapter(
    zalmeNiaList: ArrayList<*>,
   val onItemClickListener: FilterCallback
) : BaseFileAdapter<ItemRecommendedLayoutBinding, Any?>(zalmeNiaList) {

    /**
     * RecommendedInflater accepts a nullable parent, so parameter contravariance lets it fit this
     * type, which requires a non-null one.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup, Boolean) -> ItemRecommendedLayoutBinding = RecommendedInflater
    val isItForPremium = true

    override fun bind(
        binding: ItemRecommendedLayoutBinding,
        `object`: Any?,
        position: Int,
        holder: BindingViewHolder<ItemRecommendedLayoutBinding>
    ) {
        // Cast throws if the list holds anything other than ZalmeNiaDataNewModel.
        val item = `object` as ZalmeNiaDataNewModel

        binding.subtitleText.text = item.title
        binding.titleText.text = item.message

        Log.e("PrintfiBaseViewHolder", "file name  = ${item.title}")

        // fileList is used when present. If both fileList and appList are null, the !! throws a
        // NullPointerException.
        val list = if (item.fileList != null) {
            item.fileList
        } else {
            item.appList
        }!!

        // A fresh inner adapter is attached on every bind, so a recycled card shows only this
        // row's list.
        val fileAdapter = ZalmeNiaListInnerAdapter(list)
        binding.itemList.apply {
            adapter = fileAdapter
        }
        val isForPremium = isItForPremium

        val context = binding.cardRoot.context

        val buttonText = if (isForPremium){
            context.getString(R.string.recommended_one_b)
        } else {
            context.getString(R.string.all_three_removed)
        }

        binding.actionButton.apply {
            text = buttonText
        }

        if (isForPremium) {
            binding.iconImage.visibility = View.GONE
            binding.actionButton.apply {
                text = context.getString(R.string.recommended_one_b)
                visibility = View.VISIBLE
                // isForPremium is passed as fromActionButton, which marks the click as coming from
                // the button.
                setOnClickListener(ZalmeNiaClickListener(this@ZalmeNiaAdapter, position, item, isForPremium))
            }
        } else {
            binding.actionButton.visibility = View.GONE
            binding.iconImage.visibility = View.VISIBLE
            binding.cardRoot.setOnClickListener(ZalmeNiaClickListener(this@ZalmeNiaAdapter, position, item))
        }
    }
}
