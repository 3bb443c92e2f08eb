/*
 * Holds what FileManagerSupport.fetchFileSummaries keeps between suspensions: the incoming result,
 * item lists and collections, an iterator and the FileManagerSummaryModel being handled.
 * invokeSuspend saves the resume value, sets the top bit of suspendFlags without touching the
 * lower bits, and re-enters fetchFileSummaries with a null first argument and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.database.query

import app.filemanager.FileManagerSupport
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerSummaryModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SummaryContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var result: Any? = null
    var items: List<Any?>? = null
    var collected: Collection<Any?>? = null
    var iterator: Iterator<Any?>? = null
    var summary: FileManagerSummaryModel? = null
    var pendingList: List<Any?>? = null
    var pendingCollection: Collection<Any?>? = null
    var lastResult: Any? = null
    var suspendFlags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.lastResult = result
        this.suspendFlags = this.suspendFlags or Int.MIN_VALUE
        return FileManagerSupport.fetchFileSummaries(null, this)
    }
}
