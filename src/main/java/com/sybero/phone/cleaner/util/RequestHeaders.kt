package com.sybero.phone.cleaner.util

/** The headers the start screens set for the app's authorised requests, and whether to send them. */
object RequestHeaders {
    @JvmField
    var enabled: Boolean = false

    @JvmField
    var headers: Map<String, String> = emptyMap()
}
