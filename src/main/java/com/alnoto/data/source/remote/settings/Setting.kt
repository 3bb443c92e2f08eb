/*
 * Holds the backend settings. The base URL is read from the system property on every access, so
 * setting the property before the client is built changes the server. The header map stays empty
 * while headers are not required.
 */
package com.alnoto.data.source.remote.settings

/**
 * Backend settings. The system property `cleaner.backend.url` (e.g. `http://127.0.0.1:8080/`)
 * points the client at another server; the placeholder host is the default.
 */
object Setting {
    const val BACKEND_URL_PROPERTY = "cleaner.backend.url"

    val BASE_URL: String
        get() = System.getProperty(BACKEND_URL_PROPERTY) ?: "https://api.backend.example/api/"

    const val IS_HEADER_REQUIRED = false

    val HEADER: HashMap<String, String> = hashMapOf()
}
