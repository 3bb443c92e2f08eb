/*
 * Describes a Retrofit service in which every call supplies its own URL, resolved against the
 * client's base URL. A call can also carry extra headers, a string body, multipart fields and
 * files, or form fields. Each suspend call returns Retrofit's Response, so HTTP error statuses
 * arrive as a Response with an error body rather than as an exception, while network failures
 * still throw.
 */
package com.alnoto.data.source.remote.service

import java.util.HashMap
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Url

/**
 * Generic endpoints: the path is given per call, bodies and answers are plain strings.
 */
interface APIEndPoints {
    @GET
    suspend fun httpGet(@Url url: String): Response<String?>

    @GET
    suspend fun httpGet(@Url url: String, @HeaderMap headers: Map<String, String>): Response<String?>

    @POST
    suspend fun httpPost(@Url url: String, @Body body: String): Response<String?>

    @POST
    suspend fun httpPost(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: String): Response<String?>

    /**
     * JvmSuppressWildcards keeps the map's value type as RequestBody rather than a wildcard, which
     * Retrofit needs in order to pick a converter for each part.
     */
    @Multipart
    @POST
    suspend fun postMutlipart(@Url url: String, @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>, @Part files: List<MultipartBody.Part>): Response<String>

    @Multipart
    @POST
    suspend fun postMutlipart(@Url url: String, @HeaderMap headers: Map<String, String>, @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>, @Part files: List<MultipartBody.Part>): Response<String>

    /**
     * FormUrlEncoded sends each map entry as a name=value form field in the PUT body.
     */
    @FormUrlEncoded
    @PUT
    suspend fun httpPut(@Url url: String, @FieldMap fields: HashMap<String, String?>): Response<String>

    @FormUrlEncoded
    @PUT
    suspend fun httpPut(@Url url: String, @HeaderMap headers: Map<String, String>, @FieldMap fields: HashMap<String, String?>): Response<String>
}
