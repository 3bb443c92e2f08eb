/*
 * Implements the remote repository by passing both generic get and post calls unchanged to the
 * injected RestClient. The Class argument fixes the Response's type, and the post body arrives as
 * one keyValues string.
 */
package com.alnoto.data.repository

import com.alnoto.data.source.remote.api.RestClient
import com.alnoto.domain.repository.RemoteRepository
import com.alnoto.domain.response.Response

class RemoteRepositoryImpl(private val restClient: RestClient) : RemoteRepository {

    override suspend fun <T> get(classDataObject: Class<T>, url: String): Response<T> {
        return restClient.get(classDataObject, url)
    }

    override suspend fun <T> post(classDataObject: Class<T>, url: String, keyValues: String): Response<T> {
        return restClient.post(classDataObject, url, keyValues)
    }
}
