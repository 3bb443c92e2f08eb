/*
 * Builds a REST adapter on first use and uses it to fetch data, turning each server reply into a
 * success or error Response. getApi creates the adapter and its HTTP client once, stores both in
 * fields, and reuses the stored adapter on every later call. Both fetch methods pick a request
 * variant by d_2.a_2, return an error for an unsuccessful reply, and otherwise return the body
 * either raw or parsed, mapping any exception through ExceptionMapper.
 */
package app.remote

import android.content.Context
import com.bumptech.glide.d_2
import com.alnoto.domain.response.Response
import json.CleanGuideRepository
import json.GsonConverter
import server.ServerConverterFactory
import server.ServerRequest
import rest.RestAdapter
import http.HttpClient
import interceptor.RetryInterceptor
import api.ApiService
import logging.LogLevel
import logging.LoggingInterceptor
import app.serial.ResponseConverterFactory
import network.ExceptionMapper
import network.RetrofitBuilder
import java.util.concurrent.TimeUnit

class ApiClient(private val context: Context) {
    /**
     * Stays null until the first getApi call builds it; after that, getApi only reuses it.
     */
    private var retrofit: RestAdapter? = null
    private var okHttpClient: HttpClient? = null

    fun getApi(): ApiService {
        return if (retrofit == null) {
            val builder = RetrofitBuilder(1)
            builder.baseUrl("https://api.backend.example/api/")
            // The adapter is still null here, so a new client is always built
            builder.client = if (retrofit != null) {
                okHttpClient!!
            } else {
                val client = HttpClient().newBuilder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .writeTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .addInterceptor(LoggingInterceptor().apply { level = LogLevel.NONE })
                    .hostnameVerifier(HostVerifier())
                    .addInterceptor(RetryInterceptor(0))
                    .build()
                okHttpClient = client
                client
            }
            builder.converterFactories.add(ServerConverterFactory(2))
            builder.converterFactories.add(
                ResponseConverterFactory(CleanGuideRepository().createConverter())
            )
            // Storing the adapter here sends later getApi calls to the else branch, so the client
            // and converters are not built again.
            retrofit = builder.build()
            retrofit!!.create(ApiService::class.java)
        } else {
            retrofit!!.create(ApiService::class.java)
        }
    }

    suspend fun fetchResponse(type: Class<*>, url: String): Response<Any> {
        return try {
            val api = getApi()
            // d_2.a_2 selects the variant that sends the headers in d_2.b
            val response: ServerRequest = if (!d_2.a_2) api.fetch(
                url
            ) else api.fetchWithHeaders(
                url, d_2.b
            )

            val config = response.config
            val status = config.isSuccessful
            val code = config.code

            // An unsuccessful status returns early with the server's message and code, so the body
            // is never parsed.
            if (!status) return Response.error(
                config.message, code
            )

            // A String target gets the body unchanged; any other class is parsed from the body by
            // GsonConverter.
            if (type == String::class.java) {
                Response.success(response.body, code)
            } else {
                // The body is cast to String?, so a body of another type throws here and ends up
                // in the catch block.
                val data = GsonConverter()
                    .fromJson(type, response.body as String?)

                Response.success(data, code)
            }
        } catch (e: Exception) {
            // Any exception, whether from building the client, sending the request or parsing,
            // becomes a Response through ExceptionMapper using the context.
            ExceptionMapper.toResponse(e, context)
        }
    }

    /**
     * Same flow as fetchResponse, except that extra is also sent with the request, placed after
     * the headers when d_2.a_2 is set.
     */
    suspend fun fetchResponseWithExtra(type: Class<*>, url: String, extra: String): Response<Any> {
        return try {
            val api = getApi()
            val response: ServerRequest = if (!d_2.a_2) api.fetchWithBody(
                url, extra
            ) else api.fetchWithHeadersAndBody(
                url, d_2.b, extra
            )

            val config = response.config
            val status = config.isSuccessful
            val code = config.code

            if (!status) return Response.error(
                config.message, code
            )

            if (type == String::class.java) {
                Response.success(response.body, code)
            } else {
                val data = GsonConverter()
                    .fromJson(type, response.body as String?)

                Response.success(data, code)
            }
        } catch (e: Exception) {
            ExceptionMapper.toResponse(e, context)
        }
    }
}
