/*
 * Holds the state of a suspended FileManagerSupport.replaceAllFiles call between resumptions.
 * invokeSuspend stores the resume result, sets the top bit of suspendFlags and re-enters
 * replaceAllFiles with null arguments and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.database.query

import app.filemanager.FileManagerSupport
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FilesQueryContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var dao: FileManagerDao? = null
    var result: Any? = null
    var suspendFlags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        suspendFlags = suspendFlags or Int.MIN_VALUE
        return FileManagerSupport.replaceAllFiles(null, null, this)
    }
}
