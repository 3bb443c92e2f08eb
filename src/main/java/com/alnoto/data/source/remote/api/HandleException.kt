/*
 * Turns a caught exception into a Response.exception with a message and a numeric code. Unknown
 * host, connect and network errors show the localized no-internet text. Timeouts and SSL errors
 * keep the exception's own message, and parse errors get the parsing alert. UnknownHostException
 * gets code 1020 while the other no-internet cases get 0, so callers can tell them apart by code.
 */
package com.alnoto.data.source.remote.api

import android.accounts.NetworkErrorException
import android.content.Context

import androidx.core.net.ParseException

import com.sybero.phone.cleaner.R
import com.alnoto.domain.response.Response

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException

object HandleException {

    fun <T> getMessage(e: Exception, context: Context): Response<T> {
        return when (e) {
            is SocketTimeoutException -> Response.exception(e.message.toString(), errorCode = 10)
            is SSLException -> Response.exception(e.message.toString(), errorCode = 10)
            is UnknownHostException -> Response.exception(context.getString(R.string.alert_no_internet), errorCode = 1020)
            is ConnectException -> Response.exception(context.getString(R.string.alert_no_internet), errorCode = 0)
            is ParseException -> Response.exception(context.getString(R.string.alert_parsing_error), errorCode = 12)
            is NetworkErrorException -> Response.exception(context.getString(R.string.alert_no_internet), errorCode = 0)
            else -> {
                println("API ERROR = ${e.message}")
                // When the message is null, toString() yields the text "null" rather than failing.
                Response.exception(e.message.toString(), errorCode = 101)
            }
        }
    }
}
