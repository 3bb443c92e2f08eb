/*
 * Acts as a ViewModelProvider.Factory that answers each create request by finding the first
 * registered initializer whose class equals the requested one, then producing the instance from
 * the creation extras. If nothing matches, or the result is null, it throws an
 * IllegalArgumentException that names the class.
 */
package app.lifecycle.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import initializers.InitializerFunction

class ViewModelInitializerFactory(
    vararg initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {
    val initializers: Array<out ViewModelInitializer<*>> = initializers

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val clazz = modelClass.kotlin

        // The search runs over a copy of the array and stops at the first match, so when two
        // initializers share a class, the earlier one wins.
        val copies = initializers.copyOf()
        var _element: ViewModelInitializer<*>? = null
        val length = copies.size
        var tempIndex = 0
        while (tempIndex < length) {
            if (copies[tempIndex].clazz == clazz) {
                _element = copies[tempIndex]
                break
            }
            ++tempIndex
        }
        val viewModel = _element?.let { create(it, extras) }
        if (viewModel == null) {
            throw IllegalArgumentException(
                "No initializer set for given class " + clazz.qualifiedName
            )
        }
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }

    private fun create(initializer: ViewModelInitializer<*>, extras: CreationExtras): ViewModel? {
        // The initializer argument is not consulted; the result comes only from
        // InitializerFunction.INSTANCE applied to the extras.
        return InitializerFunction.INSTANCE.invoke(extras) as ViewModel?
    }
}
