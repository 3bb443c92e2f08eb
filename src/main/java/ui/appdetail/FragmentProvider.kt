/*
 * Lazily picks the view model store owner: selector 0 gives the hosting activity, any other value
 * the fragment.
 */
package ui.appdetail

import androidx.lifecycle.ViewModelStoreOwner

class FragmentProvider(val fragment: AppDetailFragment, val selector: Int) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return when (selector) {
            0 -> fragment.requireActivity()
            else -> fragment
        }
    }
}
