/*
 * Wraps each backend call's outcome in one of three statuses built by the companion factories.
 * Success carries the data and no message. Error and exception carry a message and put the same
 * number in both code and errorCode.
 */
package com.alnoto.domain.response

/**
 * Result of a backend call: the transport status, the parsed body, a message and the HTTP or
 * error code.
 */
data class Response<out T>(
    val status: Status,
    val data: T?,
    val message: String?,
    val code: Int,
    val errorCode: Int?
) {
    enum class Status { SUCCESS, ERROR, EXCEPTION }

    companion object {
        fun <T> success(data: T?, code: Int): Response<T> = Response(Status.SUCCESS, data, null, code, null)

        fun <T> error(message: String?, code: Int): Response<T> = Response(Status.ERROR, null, message, code, code)

        fun <T> exception(message: String?, errorCode: Int): Response<T> = Response(Status.EXCEPTION, null, message, errorCode, errorCode)
    }
}

/**
 * Lets callers name the status enum without the Response prefix.
 */
typealias ResponseStatus = Response.Status
