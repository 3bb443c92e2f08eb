/*
 * Keeps the DAO and two lists across suspensions of FileManagerSupport.removeFilesAndRefresh. On
 * resume it saves the result, sets the top bit of suspendFlags and calls removeFilesAndRefresh
 * again with null arguments and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.database.query

import app.filemanager.FileManagerSupport
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ListsContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var dao: FileManagerDao? = null
    var first: List<Any?>? = null
    var second: List<Any?>? = null
    var lastResult: Any? = null
    var suspendFlags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.lastResult = result
        this.suspendFlags = this.suspendFlags or Int.MIN_VALUE
        return FileManagerSupport.removeFilesAndRefresh(null, null, null, this)
    }
}
