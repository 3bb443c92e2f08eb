/*
 * Generic suspend GET and POST calls that parse the response into the requested class.
 */
package com.alnoto.domain.repository

import com.alnoto.domain.response.Response

interface RemoteRepository {
    suspend fun <T> get(classDataObject: Class<T>, url: String): Response<T>

    suspend fun <T> post(classDataObject: Class<T>, url: String, keyValues: String): Response<T>
}
