/*
 * Independent top-level helpers with no required call order. Most check their input and throw on
 * the first bad value (IllegalArgumentException, NullPointerException or ProtocolException)
 * instead of returning an error. Two session holders are shared at file level as volatile fields.
 * getNavigatorName fills NavigatorNameCache.names on the first successful lookup.
 * getOrCreateDatabaseHelper keeps one wrapper in the DatabaseRefHolder for as long as it wraps the
 * same database.
 */
package app.filemanager

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.view.View
import androidx.navigation.Navigator
import com.sybero.phone.cleaner.R
import app.database.query.FileManagerDao
import app.filescan.FileType
import app.http.StrippedResponseBody
import app.navigation.NavigatorNameCache
import app.session.SessionCache
import app.session.SessionStore
import app.sorting.SummaryComparator
import app.sqlite.DatabaseRefHolder
import app.sqlite.WrappedDatabase
import app.view.ViewTagValue
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerModel
import com.alnoto.domain.model.dbmodel.filemanager.FileManagerSummaryModel
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.internal.http.StatusLine
import work.tag.ChartEntry
import work.tag.ResultEvent
import java.net.ProtocolException
import java.util.ArrayList

/**
 * Volatile makes a store from one thread visible to readers on others, but it does not make a
 * check-then-set sequence atomic.
 */
@Volatile
var sharedSessionStore: SessionStore? = null
@Volatile var sharedSessionCache: SessionCache?= null

// Extension function to get the view state for a View
// (2 = visible, 3 = gone, 4 = invisible or fully transparent)
fun View.getViewState(): Int {
    // A visible view with alpha 0.5 returns 2; only an alpha of exactly 0 counts as invisible.
    return when {
        // A visible view with zero alpha counts as invisible, so this check must come before the
        // plain visible case.
        alpha == 0f && visibility == View.VISIBLE -> 4
        visibility == View.VISIBLE -> 2
        visibility == View.INVISIBLE -> 4
        visibility == View.GONE -> 3
        else -> throw IllegalArgumentException("Unknown visibility ${visibility}")
    }
}

// Utility function to check that the first count array elements are not null
fun requireNonNullElements(count: Int, keyvalues: Array<out Any?>) {
    // Only the first count slots are checked; a count above the array size throws out of bounds.
    for (i in 0 until count) {
        // For example, requireNonNullElements(2, [a, null, null]) throws with "at index 1", and
        // the third slot is never checked.
        if (keyvalues[i] == null) {
            throw NullPointerException("at index $i")
        }
    }
}

// Checks that a response, if given, carries no network, cache or prior response
fun checkResponseFieldsAbsent(name: String, rawResponse: Response?) {
    // A null response passes all three checks.
    require(rawResponse?.networkResponse == null) { "$name.networkResponse != null" }
    require(rawResponse?.cacheResponse == null) { "$name.cacheResponse != null" }
    require(rawResponse?.priorResponse == null) { "$name.priorResponse != null" }
}

fun logDebug(message: String) {
    // All three loggers share one tag, so filtering by it shows debug and error output together.
    Log.d("com.Solvilia", message)
}

// Error logger functions
fun logError(message: String) {
    Log.e("com.Solvilia", message)
}

fun logErrorWithException(message: String, throwable: Exception) {
    Log.e("com.Solvilia", message, throwable)
}

// Helper extension function to convert a ResultEvent to a ChartEntry
fun ResultEvent.toDomainModel(): ChartEntry =
    ChartEntry(this.id, this.version)

fun Class<*>.getNavigatorName(): String {
    val classToName = NavigatorNameCache.names

    // Step 1: Check cache
    classToName[this]?.let { return it }

    // Step 2: Get annotation
    val navigatorName = this.getAnnotation(Navigator.Name::class.java)?.value
    // An empty name is treated like a missing annotation and is never cached.
    if (navigatorName != null && navigatorName.isNotEmpty()) {
        // Only non-empty names are stored, so a class without a usable name is looked up again on
        // every call and throws each time.
        classToName[this] = navigatorName
        return navigatorName
    }

    // Step 3: Throw if not annotated
    throw IllegalArgumentException("No @Navigator.Name annotation found for $simpleName")
}

fun getOrCreateDatabaseHelper(
    refHolder: DatabaseRefHolder,
    sqLiteDatabase: SQLiteDatabase
): WrappedDatabase {

    val currentInstance = refHolder.wrappedDatabase
    // The cached wrapper is reused only while it wraps this same database; otherwise it is
    // replaced.
    if (currentInstance != null && currentInstance.delegate == sqLiteDatabase) {
        return currentInstance
    }

    val newInstance = WrappedDatabase(sqLiteDatabase)
    refHolder.wrappedDatabase = newInstance

    return newInstance
}

@Throws(ProtocolException::class)
fun parseStatusLine(statusLine: String): StatusLine {
    val newStatusLine: Protocol
    var codeStart: Int
    // For an "HTTP/1.x" line the minor version is at index 7 and a space at index 8, so the code
    // begins at 9; "HTTP/1.1 200 OK" yields code 200, message "OK".
    if (statusLine.startsWith("HTTP/1.")) {
        if (statusLine.length < 9 || statusLine[8] != ' ') {
            throw ProtocolException("Unexpected status line: $statusLine")
        }
        // For example, "HTTP/1.2 200" fails here because only minor versions 0 and 1 are accepted.
        when (statusLine[7]) {
            '0' -> newStatusLine = Protocol.HTTP_1_0
            '1' -> newStatusLine = Protocol.HTTP_1_1
            else -> throw ProtocolException("Unexpected status line: $statusLine")
        }
        codeStart = 9
    } else if (statusLine.startsWith("ICY ")) {
        newStatusLine = Protocol.HTTP_1_0
        codeStart = 4
    } else if (statusLine.startsWith("SOURCETABLE ")) {
        // For example, "SOURCETABLE 200 OK" is read as HTTP/1.1 with the code starting at index
        // 12.
        newStatusLine = Protocol.HTTP_1_1
        codeStart = 12
    } else {
        // Any other prefix, such as "HTTP/2 200", is rejected.
        throw ProtocolException("Unexpected status line: $statusLine")
    }
    // Three characters must follow the prefix for the status code; "HTTP/1.1 20" fails here.
    if (statusLine.length < codeStart + 3) {
        throw ProtocolException("Unexpected status line: $statusLine")
    }
    // toIntOrNull rejects non-numeric text, so "HTTP/1.1 2x0 OK" fails here.
    val code = statusLine.substring(codeStart, codeStart + 3).toIntOrNull() ?: throw ProtocolException(
        "Unexpected status line: $statusLine"
    )
    var message: String
    // A message is optional, but when anything follows the code it must start with a single space;
    // "HTTP/1.1 200" gives an empty message.
    if (statusLine.length > codeStart + 3) {
        if (statusLine[codeStart + 3] != ' ') {
            throw ProtocolException("Unexpected status line: $statusLine")
        }
        // The message keeps everything after the separating space, so "HTTP/1.1 200 " gives an
        // empty message.
        message = statusLine.substring(codeStart + 4)
    } else {
        message = ""
    }
    return StatusLine(newStatusLine, code, message)
}

fun View.setTagWithId(value: ViewTagValue) {
        // The tag is keyed by a resource id, so it does not replace the view's plain tag set with
        // setTag(Object).
        setTag(R.id.filemanager_tag_id, value)
}

// Copies this response with a body that only keeps the content type and length
fun Response.copyWithBody(): Response {
    // The replacement body keeps only the original content type and length.
    val builder = newBuilder()
    // The content type and length are read from the original body before building; the original
    // body itself is not passed on.
    builder.body(StrippedResponseBody(body.contentType(), body.contentLength()))
    return builder.build()
}

// The app member of app/filemanager/FileManagerSupport.kt that stays out of the build, unchanged:
// the FileManagerDao members it calls (markFilesAsDeletedNow, insertAllFiles, updateIsSimilarFalseNow,
// updateIsDuplicateFalseNow) exist nowhere, and nothing calls it.
suspend fun FileManagerDao.removeFilesAndRefresh(
    filesToDelete: ArrayList<FileManagerModel>,
    summariesAffected: ArrayList<FileManagerModel>
) {
    // Mark files as deleted
    markFilesAsDeletedNow(filesToDelete, false)

    // Remove the database records of those files
    hardDeleteFilesNow(filesToDelete)

    // Insert the second list of files
    insertAllFiles(summariesAffected)

    // Update similarity and duplicate logic
    updateIsSimilarFalseNow()
    // Both flags are reset before ruleUpdateSqlNow so the rules are worked out from a clean state.
    updateIsDuplicateFalseNow()
    ruleUpdateSqlNow()
}
