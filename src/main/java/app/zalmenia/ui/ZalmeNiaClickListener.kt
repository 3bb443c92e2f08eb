/*
 * Forwards a click on a card or its action button to the owning adapter's FilterCallback, passing
 * the row position and model captured when the listener was built. Every branch of onClick makes
 * the same onItemClick(position, data) call.
 */
package app.zalmenia.ui

import android.view.View
import com.alnoto.domain.model.dbmodel.zalmenia.ZalmeNiaDataNewModel

class ZalmeNiaClickListener(
    private val baseAdapter: ZalmeNiaAdapter,
    private val position: Int,
    private val data: ZalmeNiaDataNewModel,
    private val fromActionButton: Boolean = false
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (fromActionButton) {
            // Both branches notify the listener the same way
            if (data.appList == null) {
                baseAdapter.onItemClickListener.onItemClick(position, data)
            } else {
                baseAdapter.onItemClickListener.onItemClick(position, data)
            }
        } else {
            baseAdapter.onItemClickListener.onItemClick(position, data)
        }
    }
}
