/*
 * Builds a CreationExtras whose entries start as a copy of another instance, and reads values back
 * by key with an unchecked cast.
 */
package app.lifecycle.factory

import androidx.lifecycle.viewmodel.CreationExtras

class MutableCreationExtras : CreationExtras {

    /**
     * The Int argument is ignored, and the extras start out empty.
     */
    constructor(i: Int) : this(
        initialExtras = CreationExtras.Empty
    )

    constructor(initialExtras: CreationExtras) : super() {
        this.map.putAll(initialExtras.map)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: CreationExtras.Key<T>): T? {
        return this.map.get(key) as T?
    }
}
