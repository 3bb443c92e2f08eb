/*
 * Wraps Retrofit so callers can make GET, POST, multipart POST and PUT calls and get a typed
 * Response back instead of handling HTTP details. Every call goes through the lazily built api
 * property, which creates one OkHttpClient and one Retrofit instance and keeps them in the two
 * nullable fields. Each request method picks the header or no-header endpoint from Setting, reads
 * the body as a string, and then either returns it raw or parses it with Gson. Failed status codes
 * become Response.error, and thrown exceptions are handed to HandleException.
 */
package com.alnoto.data.source.remote.api

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.alnoto.data.source.remote.auth.AuthenticationInterceptor
import com.alnoto.data.source.remote.service.APIEndPoints
import com.alnoto.data.source.remote.settings.Setting
import com.alnoto.domain.response.Response
import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import com.alnoto.data.source.remote.restclient.ProgramHostnameVerifier
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class RestClient(private val context: Context) {

    /**
     * Stays null until the first api access builds it, and is only read when Retrofit is built.
     */
    private var okHttpClient: OkHttpClient? = null
    /**
     * Once set, later api reads skip building and only create a new endpoint proxy from it.
     */
    private var retrofit: Retrofit? = null

    // Builds the Retrofit instance on first use and reuses it afterwards
    private val api: APIEndPoints
        get() {

            if (retrofit != null) {
                return retrofit!!.create(APIEndPoints::class.java)
            }

            val builder = Retrofit.Builder().baseUrl(Setting.BASE_URL)

            if (retrofit == null) {

                // Connect and write time out after 10 seconds and reads after 30, so a slow server
                // fails the call sooner than a slow download of the response.
                var okBuilder = OkHttpClient().newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)

                val logging = HttpLoggingInterceptor()
                logging.level = HttpLoggingInterceptor.Level.NONE
                okBuilder = okBuilder.addInterceptor(logging)
                // The hostname check and the authentication interceptor run on every request made
                // through this client.
                okBuilder = okBuilder.hostnameVerifier(ProgramHostnameVerifier())
                okBuilder = okBuilder.addInterceptor(AuthenticationInterceptor())

                okHttpClient = okBuilder.build()
            }

            val client = okHttpClient

            // The scalars converter is added before Gson, so endpoints that declare a String
            // result get the raw body text, which the methods below parse themselves.
            retrofit = builder.client(client!!)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
                .build()
            return retrofit!!.create(APIEndPoints::class.java)
        }

    suspend operator fun <T> get(clazz: Class<T>, url: String): Response<T> {
        try {

            // When Setting.IS_HEADER_REQUIRED is true, the overload that also takes Setting.HEADER
            // is called; otherwise the URL alone is sent.
            val apiResponse: retrofit2.Response<String?> = if(!Setting.IS_HEADER_REQUIRED)
                api.httpGet(url)
            else
                api.httpGet(url, Setting.HEADER)

            if (apiResponse.isSuccessful) {

                // Asking for String returns the body text unparsed. Any other class makes Gson map
                // the JSON body onto it, so a body of {"id":5} requested as a data class with an
                // id field gives id 5.
                if (clazz == String::class.java) {
                    return Response.success(apiResponse.body() as T, apiResponse.code())
                } else {
                    val resultResponse = Gson().fromJson(apiResponse.body(), clazz) as T
                    return Response.success(resultResponse, apiResponse.code())
                }
            } else {
                // Any non-2xx status ends up here with the HTTP reason text and code. A 404, for
                // example, gives an error carrying 404.
                return Response.error(apiResponse.message(), apiResponse.code())
            }
        } catch (ex: Exception) {
            // This catches network failures and Gson parse errors alike, and turns them into a
            // Response through HandleException, using the stored context.
            return HandleException.getMessage(ex, this.context)
        }
    }

    /**
     * keyValues is passed as a single prebuilt string body, not encoded here.
     */
    suspend fun<T> post(clazz: Class<T>, url: String, keyValues: String): Response<T> {
        try {
            val apiResponse: retrofit2.Response<String?> = if(!Setting.IS_HEADER_REQUIRED)
                api.httpPost(url, keyValues)
            else
                api.httpPost(url, Setting.HEADER, keyValues)

            return if (apiResponse.isSuccessful) {
                if (clazz == String::class.java) {
                    Response.success(apiResponse.body() as T, apiResponse.code())
                } else {
                    val resultResponse = Gson().fromJson(apiResponse.body(), clazz) as T
                    Response.success(resultResponse, apiResponse.code())
                }
            } else {
                Response.error(apiResponse.message(), apiResponse.code())
            }
        } catch (ex: Exception) {
            return HandleException.getMessage(ex, this.context)
        }
    }

    /**
     * file maps each form field name to a file path on disk, and keyValues holds plain text form
     * fields.
     */
    suspend fun<T> postMultipart(
        clazz: Class<T>,
        url: String,
        file: HashMap<String, String>,
        keyValues: HashMap<String, String>
    ): Response<T>? {

        val multipartBody = arrayListOf<MultipartBody.Part>()
        val requestBody = hashMapOf<String, RequestBody>()

        file.entries.forEach { entry ->
            val key = entry.key
            val value = entry.value

            val rFile = File(value)
            val fBody = rFile.asRequestBody("*/*".toMediaType())

            val partBody = MultipartBody.Part.createFormData(
                key,
                rFile.name,
                fBody
            )
            multipartBody.add(partBody)
        }

        keyValues.entries.forEach { entry ->
            val value = entry.value.toRequestBody(MultipartBody.FORM)
            requestBody[entry.key] = value
        }

        try {

            val apiResponse: retrofit2.Response<String> = if (!Setting.IS_HEADER_REQUIRED)
                api.postMutlipart(url, requestBody, multipartBody)
            else
                api.postMutlipart(url, Setting.HEADER, requestBody, multipartBody)

            if (apiResponse.isSuccessful) {

                if (clazz == String::class.java) {
                    return Response.success(apiResponse.body() as T, apiResponse.code())
                } else {
                    val resultResponse = Gson().fromJson(apiResponse.body(), clazz) as T
                    return Response.success(resultResponse, apiResponse.code())
                }
            } else {
                return Response.error(apiResponse.message(), apiResponse.code())
            }

        } catch (ex: Exception) {
            return HandleException.getMessage(ex, this.context)
        }
    }

    /**
     * Values in keyValues may be null; the map goes to httpPut as it is.
     */
    suspend fun<T> put(
        clazz: Class<T>,
        url: String,
        keyValues: HashMap<String, String?>
    ): Response<T>? {
        try {
            val apiResponse: retrofit2.Response<String> = if (!Setting.IS_HEADER_REQUIRED)
                api.httpPut(url, keyValues)
            else
                api.httpPut(url, Setting.HEADER, keyValues)

            if (apiResponse.isSuccessful) {
                return if (clazz == String::class.java) {
                    Response.success(apiResponse.body() as T, apiResponse.code())
                } else {
                    val resultResponse = Gson().fromJson(apiResponse.body(), clazz) as T
                    Response.success(resultResponse, apiResponse.code())
                }
            } else {
                return Response.error(apiResponse.message(), apiResponse.code())
            }
        } catch (ex: Exception) {
            return HandleException.getMessage(ex, this.context)
        }
    }

}
