/*
 * Holds the values that FileManagerSupport.buildSelectedSummary keeps across suspension, including
 * two nullable flags. On resume it records the result, sets the top bit of suspendFlags and calls
 * buildSelectedSummary again with null arguments and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.database.query

import app.filemanager.FileManagerSupport
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FlagsContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var state: Any? = null
    var flagA: Boolean? = null
    var value: Any? = null
    var flagB: Boolean? = null
    var lastResult: Any? = null
    var suspendFlags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.lastResult = result
        this.suspendFlags = this.suspendFlags or Int.MIN_VALUE
        return FileManagerSupport.buildSelectedSummary(null, null, null, null, this)
    }
}
