/*
 * Adds an Accept header asking for JSON to every outgoing request, replacing any Accept already
 * set, then passes the request on down the chain.
 */
package com.alnoto.data.source.remote.auth

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Asks the backend for JSON on every request.
 */
class AuthenticationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build())
}
