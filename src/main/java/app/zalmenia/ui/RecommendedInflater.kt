package app.zalmenia.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.ItemRecommendedLayoutBinding

/**
 * Returned by ZalmeNiaAdapter.getInflater; arguments pass straight to the binding's inflate,
 * including attach-to-parent.
 */
object RecommendedInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> ItemRecommendedLayoutBinding {
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
        p3: Boolean
    ): ItemRecommendedLayoutBinding {
        return ItemRecommendedLayoutBinding.inflate(p1, p2,p3)
    }
}
