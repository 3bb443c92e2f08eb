/*
 * Builds the fragment's view binding by inflating the layout unattached, adding its root to the
 * parent only when asked, then binding it. attachToParent true with a null parent throws at the
 * non-null assertion.
 */
package ui.appdetail

import android.view.LayoutInflater
import android.view.ViewGroup
import com.sybero.phone.cleaner.R
import databinding.FragmentAppDetailNewBinding

object AppDetailInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentAppDetailNewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAppDetailNewBinding {
        val layout = R.layout.fragment_app_detail_new
        val root = inflater.inflate(layout, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        return FragmentAppDetailNewBinding.bind(root)
    }
}
