/*
 * Carries the DAO and an iterator across suspensions of FileManagerSupport.insertFileModels. On
 * resume it stores the result, sets the top bit of suspendFlags and re-enters insertFileModels
 * with null arguments and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.database.query

import app.filemanager.FileManagerSupport
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class IteratorContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var dao: FileManagerDao? = null
    var iterator: Iterator<Any?>? = null
    var lastResult: Any? = null
    var suspendFlags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.lastResult = result
        this.suspendFlags = this.suspendFlags or Int.MIN_VALUE
        return FileManagerSupport.insertFileModels(null, null, this)
    }
}
