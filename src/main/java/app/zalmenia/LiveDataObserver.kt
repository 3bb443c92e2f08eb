/*
 * Adapts a Kotlin function to LiveData's Observer, passing every emitted value, including null,
 * straight through.
 */
package app.zalmenia

import androidx.lifecycle.Observer

/**
 * A LiveData observer that hands each value to [function]; [kind] is the R8 slot the callers
 * name, the function alone decides what happens.
 */
class LiveDataObserver(private val kind: Int, private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) = function(value)
}
