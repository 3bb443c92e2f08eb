/*
 * Packs many small zero-argument factories into one callable: the constructor stores an untyped
 * target and an integer kind, and each invoke call casts target to the type that kind expects,
 * then builds or returns a value from it. Most kinds resolve a view model for an activity through
 * its view model store, default creation extras and dependency scope. Others compile SQLite
 * statements, build open helpers, guard data store files, read peer certificates, ping a
 * multiplexed connection, or list class path roots by parsing jar files. Nothing is cached between
 * calls, so each invoke repeats its work. A target of the wrong type for its kind fails with a
 * ClassCastException.
 */
package app.ui.callbacks

import android.database.sqlite.SQLiteOpenHelper
import androidx.lifecycle.Q_2
import androidx.lifecycle.ViewModelStoreOwner
import app.appmanager.filter.AppManagerViewModel
import app.navigation2.NavDeepLinkImpl
import app.navigation2.NavDestinationRecord
import app.navigation2.TextStripper
import referral.promo.ReferralViewModel
import app.worker.FileManagerViewModel
import appdetail.AppDetailNewViewModel
import com.sybero.phone.cleaner.service.NotificationListenerService
import com.sybero.phone.cleaner.ui.activity.appManagerListing.AppManagerListingActivity
import com.sybero.phone.cleaner.ui.activity.appdetail.AppDetailNewActivity
import com.sybero.phone.cleaner.ui.activity.faq.FaqActivity
import com.sybero.phone.cleaner.ui.activity.filemanagerlisting.FileManagerListingNewActivity
import com.sybero.phone.cleaner.ui.activity.photocompressorlisting.PhotoCompressorListingActivity
import com.sybero.phone.cleaner.ui.activity.referral.MyReferralActivity
import com.sybero.phone.cleaner.ui.activity.selectlanguage.SelectLanguageActivity
import com.sybero.phone.cleaner.ui.activity.survey.SurveyActivity
import com.sybero.phone.cleaner.ui.activity.whatsappmanagerlisting.WhatsappManagerNewListingActivity
import com.google.android.gms.internal.ads.w_2
import database.RoomDatabaseBase
import database.SharedStatement
import definitions.Definition
import faq.FaqViewModel
import fileio.BufferedSource
import fileio.Path
import fileio.ZipFileSystem
import filestore.SingleProcessStore
import fragments.HostFragment
import holders.DelegateHolder
import injection.ComponentScopes
import model.ModelField
import multiplex.MultiplexConnection
import network.PeerHandshake
import notification.GalreDorViewModel
import pathfilter.ResourcePathFilter
import pathparse.PathStrings
import photocompressor.PhotoCompressorViewModel
import prefs.PreferencesFileProducer
import resourcefs.ResourceFileSystem
import resourcefs.ZipEntry
import resourcefs.ZipFiles
import slot.FieldSlot
import sqlite.DatabaseReference
import sqlite.FrameworkSqliteHelper
import sqlite.OpenHelper
import stored.StoredValue
import suppliers.ValueSupplier
import survey.SurveyViewModel
import viewmodelresolution.ViewModelResolver
import whatsappmanager.WhatsappManagerViewModel
import java.io.File
import java.io.IOException
import java.net.URI
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Collections
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.internal.Lambda
import kotlin.time.AbstractLongTimeSource

/**
 * Lazily resolves a value for a single activity or dependency case.
 * [kind] selects what [invoke] produces from [target].
 */
class ActivityLazyInitializer(val target: Any?, val kind: Int) : Lambda<Any?>(0), () -> Any? {

    /**
     * Wraps another zero-argument function as kind 8, so invoking this object calls that function
     * and turns a peer-unverified failure into an empty list; the cast requires the function to be
     * a Lambda instance itself.
     */
    constructor(function: () -> Any?) : this(function as Lambda<*>, 8)

    /**
     * Dispatches on kind, and each branch reads target only after casting it, so pairing each kind
     * with the right target type is a precondition set by whoever constructs the object.
     */
    override fun invoke(): Any? {
        when (kind) {
            // Kind 0 takes the view model straight from the activity's dependency scope via get,
            // without going through the activity's view model store as the resolver-based kinds
            // do.
            0 -> return ComponentScopes.scopeOf(target as WhatsappManagerNewListingActivity)
                .get(null, null, WhatsappManagerViewModel::class)
            // Kinds 1, 7, 11 and 23 hand back target itself; the latter three only add a cast to a
            // nullable type, so a null target is returned as null.
            1 -> return target
            2 -> {
                // Kinds 2, 5, 14, 18, 20, 26 and the default branch share this shape: read the
                // activity's view model store and default creation extras, take its dependency
                // scope, and let ViewModelResolver return the view model of the named class,
                // passing null for the two remaining arguments.
                val activity = target as FaqActivity
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = ComponentScopes.scopeOf(activity)
                return ViewModelResolver.resolve(
                    FaqViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null
                )
            }
            3 -> {
                // Kind 3 only checks that target is an AbstractLongTimeSource; the returned value
                // is always the constant 0L, whatever the time source holds.
                target as AbstractLongTimeSource
                return 0L
            }
            4 -> {
                val statement = target as SharedStatement
                val query = statement.createQuery()
                val database = statement.database as RoomDatabaseBase
                // The thread and transaction checks run before the writable database is opened, so
                // a call that breaks them throws before any statement is compiled; each successful
                // call compiles a new statement.
                database.ensureThreadAccess()
                database.ensureTransactionState()
                return database.openHelper().writableDatabase().compileStatement(query)
            }
            5 -> {
                val activity = target as FileManagerListingNewActivity
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = ComponentScopes.scopeOf(activity)
                return ViewModelResolver.resolve(
                    FileManagerViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null
                )
            }
            6 -> {
                val sqliteHelper = target as FrameworkSqliteHelper
                val name = sqliteHelper.name
                val context = sqliteHelper.context
                val helper: SQLiteOpenHelper
                // Only a named database with useNoBackupDirectory set is placed under
                // noBackupFilesDir, e.g. the name cache.db becomes the absolute path of cache.db
                // inside that directory; a null name, or the flag off, passes the name unchanged
                // to OpenHelper.
                if (name != null && sqliteHelper.useNoBackupDirectory) {
                    val noBackupFilesDir = context.noBackupFilesDir
                    val absolutePath = File(noBackupFilesDir, name).absolutePath
                    helper = OpenHelper(
                        context,
                        absolutePath,
                        DatabaseReference(),
                        sqliteHelper.callback,
                        sqliteHelper.allowDataLossOnRecovery
                    )
                } else {
                    helper = OpenHelper(
                        context,
                        name,
                        DatabaseReference(),
                        sqliteHelper.callback,
                        sqliteHelper.allowDataLossOnRecovery
                    )
                }
                // Write-ahead logging is set on the new helper before it is returned, so callers
                // receive it already configured.
                helper.setWriteAheadLoggingEnabled(sqliteHelper.writeAheadLoggingEnabled)
                return helper
            }
            7 -> return target as List<*>?
            8 -> {
                // An unverified peer yields no certificates.
                return try {
                    (target as () -> Any?).invoke() as List<*>?
                } catch (e: SSLPeerUnverifiedException) {
                    emptyList<Any?>()
                }
            }
            // Kind 9 unwraps the holder's delegate, which must be a ValueSupplier, and returns a
            // fresh supply() result on every invoke.
            9 -> return ((target as DelegateHolder).delegate as ValueSupplier).supply()
            10 -> {
                // Every peer certificate is cast to X509Certificate; a certificate of another type
                // makes the mapping throw ClassCastException rather than being skipped.
                val certificates = (target as PeerHandshake).peerCertificates() as Iterable<Certificate>
                return certificates.map { it as X509Certificate }
            }
            11 -> return target as StoredValue?
            12 -> {
                val connection = target as MultiplexConnection
                // The write is attempted once; an IOException is handed to failConnection instead
                // of propagating, and Unit is returned whether the write succeeded or not.
                try {
                    connection.writer.ping(2, 0, false)
                } catch (e: IOException) {
                    connection.failConnection(e)
                }
                return Unit
            }
            // Kind 13 passes target as a ViewModelStoreOwner to Q_2.g and returns that result
            // unchanged.
            13 -> return Q_2.g(target as ViewModelStoreOwner)
            14 -> {
                val activity = target as PhotoCompressorListingActivity
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = ComponentScopes.scopeOf(activity)
                return ViewModelResolver.resolve(
                    PhotoCompressorViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null
                )
            }
            15 -> {
                val store = target as SingleProcessStore
                // Registration is keyed by absolutePath, so a relative path and its absolute form
                // count as the same file.
                val file = store.produceFile.invoke() as File
                val absolutePath = file.absolutePath
                // The contains check and the add happen under one lock, so two stores opening the
                // same path at once cannot both pass the check; the second gets
                // IllegalStateException.
                synchronized(SingleProcessStore.activeFilesLock) {
                    val activeFiles = SingleProcessStore.activeFiles
                    if (activeFiles.contains(absolutePath)) {
                        throw IllegalStateException("There are multiple DataStores active for the same file: $file. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).")
                    }
                    // The path is added only after the duplicate check passes, so a rejected call
                    // leaves the set unchanged.
                    activeFiles.add(absolutePath)
                }
                return file
            }
            // Kind 16 allocates one empty slot per model field, e.g. a target of 3 fields yields
            // an array of 3 nulls; the fields themselves are not read.
            16 -> return arrayOfNulls<FieldSlot>((target as Array<ModelField>).size)
            17 -> {
                val file = (target as PreferencesFileProducer).invoke() as File
                // Kotlin's extension is the text after the last dot, so prefs.preferences_pb
                // passes while prefs.pb, or a name with no dot, throws before the file is
                // returned.
                if (file.extension != "preferences_pb") {
                    throw IllegalStateException("File extension for file: $file does not match required extension for Preferences file: preferences_pb")
                }
                return file
            }
            18 -> {
                val activity = target as MyReferralActivity
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = ComponentScopes.scopeOf(activity)
                return ViewModelResolver.resolve(
                    ReferralViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null
                )
            }
            19 -> {
                val resourceFileSystem = target as ResourceFileSystem
                val classLoader = resourceFileSystem.classLoader
                val systemFileSystem = resourceFileSystem.systemFileSystem

                // Directory roots on the class path.
                val directoryRoots = ArrayList<Pair<Any, Path>>()
                // Only URLs with the file protocol become directory roots, each converted to a
                // Path through its URI; every other protocol yields null and adds nothing to this
                // list.
                for (url in Collections.list(classLoader.getResources(""))) {
                    val root: Pair<Any, Path>? = if (url.protocol != "file") {
                        null
                    } else {
                        systemFileSystem to PathStrings.toPath(File(url.toURI()).toString(), false)
                    }
                    if (root != null) {
                        directoryRoots.add(root)
                    }
                }

                // Jar roots, found through their manifests.
                val jarRoots = ArrayList<Pair<Any, Path>>()
                // Each jar is found through its manifest; the URL must start with jar:file: and
                // contain an exclamation mark, e.g. jar:file:/libs/a.jar!/META-INF/MANIFEST.MF is
                // cut from index 4 to the exclamation mark, giving file:/libs/a.jar, which becomes
                // the zip path. Other URLs add no root.
                for (url in Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))) {
                    val urlString = url.toString()
                    var root: Pair<Any, Path>? = null
                    if (urlString.startsWith("jar:file:")) {
                        val suffixStart = urlString.lastIndexOf("!")
                        if (suffixStart != -1) {
                            val zipPath = PathStrings.toPath(
                                File(URI.create(urlString.substring(4, suffixStart))).toString(),
                                false
                            )
                            // use closes the file handle on both success and failure, and any
                            // IOException thrown while parsing escapes this branch uncaught.
                            root = systemFileSystem.openReadOnly(zipPath).use { fileHandle ->
                                var scanOffset = fileHandle.size() - 22
                                // Scanning starts 22 bytes before the end of the file; a file
                                // shorter than 22 bytes gives a negative offset and is rejected at
                                // once.
                                if (scanOffset < 0L) {
                                    throw IOException("not a zip: size=" + fileHandle.size())
                                }
                                // The search is bounded to 65536 bytes back from the first
                                // candidate and never goes below offset 0, e.g. a 100-byte file
                                // starts at 78 and may test offsets 78 down to 0.
                                val stopOffset = maxOf(scanOffset - 65536L, 0L)
                                var commentByteCount = 0
                                lateinit var record: w_2
                                // Scan backwards for the end of central directory record.
                                while (true) {
                                    // A new source is opened at each candidate offset and closed
                                    // in finally, so every miss costs one reopen per byte stepped
                                    // back.
                                    val source = BufferedSource(fileHandle.source(scanOffset))
                                    try {
                                        if (source.readIntLe() == 101010256) {
                                            // The 16-bit fields are masked with 0xffff so values
                                            // above 32767 read as unsigned instead of negative.
                                            val diskNumber = source.readShortLe().toInt() and 0xffff
                                            val centralDirectoryDisk = source.readShortLe().toInt() and 0xffff
                                            val entryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                            val totalEntryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                                            // Archives split across disks are rejected: both disk
                                            // numbers must be 0 and the entry count here must
                                            // equal the total.
                                            if (entryCount != totalEntryCount || diskNumber != 0 || centralDirectoryDisk != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            source.skip(4L)
                                            // The 32-bit offset is masked to an unsigned long so
                                            // offsets past 2 GiB do not turn negative.
                                            val centralDirectoryOffset = source.readIntLe().toLong() and 0xffffffffL
                                            commentByteCount = source.readShortLe().toInt() and 0xffff
                                            record = w_2(commentByteCount, entryCount, centralDirectoryOffset)
                                            // The comment bytes are read and discarded; only their
                                            // count is kept in the record.
                                            source.readUtf8(commentByteCount)
                                            break
                                        }
                                    } finally {
                                        source.close()
                                    }
                                    // Stepping back one byte at a time still finds the signature
                                    // when trailing bytes follow the record.
                                    scanOffset--
                                    if (scanOffset < stopOffset) {
                                        throw IOException("not a zip: end of central directory signature not found")
                                    }
                                }

                                // A ZIP64 locator, when present, sits right before the record.
                                val zip64LocatorOffset = scanOffset - 20
                                // The locator is looked for 20 bytes before the found record, and
                                // only when that offset is positive; if its signature does not
                                // match, the record from the backward scan stays in force.
                                if (zip64LocatorOffset > 0L) {
                                    BufferedSource(fileHandle.source(zip64LocatorOffset)).use { locator ->
                                        if (locator.readIntLe() == 117853008) {
                                            val zip64DiskNumber = locator.readIntLe()
                                            val zip64RecordOffset = locator.readLongLe()
                                            // A locator naming more than one disk, or a disk other
                                            // than 0, is treated as a spanned archive and
                                            // rejected.
                                            if (locator.readIntLe() != 1 || zip64DiskNumber != 0) {
                                                throw IOException("unsupported zip: spanned")
                                            }
                                            BufferedSource(fileHandle.source(zip64RecordOffset)).use { zip64Source ->
                                                val signature = zip64Source.readIntLe()
                                                // Once the locator points somewhere, the data there
                                                // must carry the expected signature; a mismatch
                                                // throws with both values shown as hex.
                                                if (signature != 101075792) {
                                                    throw IOException(
                                                        "bad zip: expected " + ZipFiles.toHexString(101075792) +
                                                            " but was " + ZipFiles.toHexString(signature)
                                                    )
                                                }
                                                zip64Source.skip(12L)
                                                val diskNumber = zip64Source.readIntLe()
                                                val centralDirectoryDisk = zip64Source.readIntLe()
                                                val entryCount = zip64Source.readLongLe()
                                                // The two 64-bit entry counts must be equal and both
                                                // disk numbers 0, mirroring the spanned check on the
                                                // 32-bit record.
                                                if (entryCount != zip64Source.readLongLe() || diskNumber != 0 || centralDirectoryDisk != 0) {
                                                    throw IOException("unsupported zip: spanned")
                                                }
                                                zip64Source.skip(8L)
                                                val centralDirectoryOffset = zip64Source.readLongLe()
                                                // The record is rebuilt from the 64-bit entry count
                                                // and offset, keeping the comment byte count found
                                                // by the backward scan.
                                                record = w_2(commentByteCount, entryCount, centralDirectoryOffset)
                                            }
                                        }
                                    }
                                }

                                val centralDirectoryOffset = record.b
                                val entries = ArrayList<ZipEntry>()
                                BufferedSource(fileHandle.source(centralDirectoryOffset)).use { directory ->
                                    val entryCount = record.a
                                    var index = 0L
                                    // Entries are read back to back from the start of the central
                                    // directory, one readEntry call per counted entry.
                                    while (index < entryCount) {
                                        val entry = ZipFiles.readEntry(directory)
                                        // Every entry's offset must lie before the central
                                        // directory, otherwise the whole archive is rejected, not
                                        // just that entry.
                                        if (entry.offset >= centralDirectoryOffset) {
                                            throw IOException("bad zip: local file header offset >= central directory offset")
                                        }
                                        // Entries whose canonical path ResourcePathFilter rejects
                                        // are dropped but still counted, so the loop consumes
                                        // every directory record.
                                        if (ResourcePathFilter.keepPath(entry.canonicalPath)) {
                                            entries.add(entry)
                                        }
                                        index++
                                    }
                                }
                                val entryIndex = ZipFiles.buildIndex(entries)
                                // The jar's root is a ZipFileSystem over the filtered index,
                                // paired with ResourceFileSystem.ROOT as the path inside it.
                                ZipFileSystem(zipPath, systemFileSystem, entryIndex) to ResourceFileSystem.ROOT
                            }
                        }
                    }
                    if (root != null) {
                        jarRoots.add(root)
                    }
                }
                // Directory roots come first, then jar roots, each group in the order the class
                // loader listed them.
                return directoryRoots + jarRoots
            }
            20 -> {
                val activity = target as SelectLanguageActivity
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = ComponentScopes.scopeOf(activity)
                return ViewModelResolver.resolve(
                    FaqViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null
                )
            }
            // Kind 21 works like kind 0 but for the notification listener service, whose scope
            // supplies GalreDorViewModel directly.
            21 -> return ComponentScopes.scopeOf(target as NotificationListenerService)
                .get(null, null, GalreDorViewModel::class)
            22 -> {
                val activity = target as AppManagerListingActivity
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = ComponentScopes.scopeOf(activity)
                return ViewModelResolver.resolve(
                    AppManagerViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null
                )
            }
            23 -> return target as Definition?
            24 -> {
                val stripper = target as TextStripper
                // Kind 24 copies the stripper's primary and secondary values into a new
                // NavDestinationRecord on every call.
                return NavDestinationRecord(stripper.primary, stripper.secondary)
            }
            // Kind 25 builds a deep link from target, which must be a non-null String, passing
            // null for the two remaining arguments.
            25 -> return NavDeepLinkImpl(target as String, null, null)
            26 -> {
                val activity = target as SurveyActivity
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = ComponentScopes.scopeOf(activity)
                return ViewModelResolver.resolve(
                    SurveyViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null
                )
            }
            // Kind 27 returns the host fragment's activity through requireActivity.
            27 -> return (target as HostFragment).requireActivity()
            else -> {
                // Any kind not matched above, including 28 and negative values, lands here and
                // requires an AppDetailNewActivity target.
                val activity = target as AppDetailNewActivity
                val viewModelStore = activity.viewModelStore
                val defaultViewModelCreationExtras = activity.defaultViewModelCreationExtras
                val scope = ComponentScopes.scopeOf(activity)
                return ViewModelResolver.resolve(
                    AppDetailNewViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, scope, null
                )
            }
        }
    }
}
