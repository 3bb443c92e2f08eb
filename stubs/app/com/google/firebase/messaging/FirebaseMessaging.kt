// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the served library needs a
// google-services configuration (FirebaseApp) and Google's servers to hand out a token; this one
// hands out a token made once per install (a UUID kept in the app's preferences).
package com.google.firebase.messaging

import android.app.ActivityThread
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    /**
     * The task is already complete when returned, and the token never changes, unlike Firebase's.
     */
    val token: Task<String>
        get() {
            val prefs = ActivityThread.currentApplication()
                .getSharedPreferences("com.google.firebase.messaging", 0)
            val token = prefs.getString("token", null) ?: UUID.randomUUID().toString()
                .also { prefs.edit().putString("token", it).apply() }
            return Tasks.forResult(token)
        }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
