// Library branches of the R8-merged speedtest.SpeedTestController, moved here unchanged (Firebase
// Sessions meta-data, GMA JSON body logger, Crashlytics settings continuation). Not built.
package speedtest

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Base64
import android.util.JsonWriter
import android.util.Log
import java.io.IOException
import java.util.LinkedHashMap
import q5.j
import q5.k
import z4.e_2

class SpeedTestController : e_2, j<Any?, Any?> {

    private val source: Any

    /**
     * Returns null when the metadata bundle lacks the key, so unset is kept apart from false.
     */
    fun getFirebaseSessionsEnabled(): Boolean? {
        val bundle = source as Bundle
        if (bundle.containsKey("firebase_sessions_enabled")) {
            return bundle.getBoolean("firebase_sessions_enabled")
        }
        return null
    }

    constructor(source: Any) {
        this.source = source
    }

    constructor() {
        // Access-ordered map with initial capacity 0 and load factor 0.75.
        source = LinkedHashMap<Any, Any>(0, 0.75f, true)
    }

    constructor(context: Context) {
        val metaData = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        ).metaData
        // Falls back to an empty bundle when the app declares no metadata.
        source = metaData ?: Bundle.EMPTY
    }

    /**
     * @param writer
     * json writers
     */
    @Throws(IOException::class)
    override fun c(writer: JsonWriter) {

        // Read but not used in the written object.
        val myReportStatus = z4.f_2.b
        writer.name("params").beginObject()

        // Expects the source to be a byte array.
        val data = source as ByteArray
        val myLogBytes = data.size
        val body = Base64.encodeToString(data, Base64.DEFAULT)
        // Large bodies are written as their MD5 digest only
        if (myLogBytes < 10000) {
            writer.name("body").value(body)
        } else {
            val digest = z4.d_2.a(body, "MD5")
            if (digest != null) {
                writer.name("bodydigest").value(digest)
            }
        }
        writer.name("bodylength").value(myLogBytes.toLong())
        writer.endObject()
    }

    /**
     * @param appSettingsData
     * app settings received at startup; nothing is done when they are null
     */
    override fun then(appSettingsData: Any?): k<Any?> {


        // Both branches return the same completed result, so callers cannot tell them apart.
        return if (appSettingsData == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null as Throwable?)
            X4.a.f(null)
        } else {

            val crashlytics = (source as j1.s_2).y as z6.l_2

            z6.l_2.a(crashlytics)

            crashlytics.m.s(null, crashlytics.e.a_2)

            crashlytics.q.d(null)

            X4.a.f(null)
        }
    }
}
