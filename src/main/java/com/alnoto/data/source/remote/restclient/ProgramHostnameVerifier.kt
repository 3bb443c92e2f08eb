/*
 * Checks that a TLS peer's certificate matches the requested hostname by passing the hostname and
 * session unchanged to HttpsURLConnection's default verifier.
 */
package com.alnoto.data.source.remote.restclient

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

/**
 * Host check for the backend's TLS connections, done by the platform's default verifier.
 */
class ProgramHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean =
        HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
}
