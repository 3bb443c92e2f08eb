// Stands in for the app's REST backend (the host in Setting.BASE_URL): a small HTTP server on
// 127.0.0.1 that keeps what it is sent and answers from it.
package com.sybero.phone.cleaner.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class BackendServer(private val surveyQuestions: List<Any> = emptyList()) : AutoCloseable {

    class Referral(val code: String, var shareCount: Int = 0, var rewardRedeem: Boolean = false, var email: String? = null)

    val devices = LinkedHashMap<String, JsonObject>()
    val referrals = LinkedHashMap<String, Referral>()
    val surveyAnswers = ArrayList<JsonObject>()
    val reviews = ArrayList<JsonObject>()

    private val gson = Gson()
    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    override fun close() = server.stop(0)

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        val answer: Any = when (exchange.requestMethod to path) {
            "POST" to "create_and_update_device_info" -> {
                devices[body.get("device_id").asString] = body
                body
            }
            "GET" to "get_survey_question" -> envelope("success", "Survey questions", surveyQuestions)
            "POST" to "add_survey_answer" -> {
                surveyAnswers.add(body)
                envelope("success", "Survey answer saved", null)
            }
            "GET" to "get_referral_data" -> {
                val deviceId = query["device_id"] ?: return reply(exchange, 400, envelope("error", "device_id missing", null))
                val referral = referrals.getOrPut(deviceId) { Referral("CM%05d".format(referrals.size + 1)) }
                envelope("success", "Referral data", referralData(referral))
            }
            "POST" to "share_referral_data" -> {
                val referral = referrals.values.firstOrNull { it.code == body.get("referral_code")?.asString }
                if (referral == null) envelope("error", "Invalid referral code", null)
                else {
                    referral.shareCount++
                    envelope("success", "Referral shared", referralData(referral))
                }
            }
            "POST" to "get_promo_code" -> {
                val referral = referrals[body.get("device_id")?.asString]
                when {
                    referral == null -> envelope("error", "Unknown device", null)
                    referral.rewardRedeem -> envelope("error", "Reward already redeemed", referralData(referral))
                    referral.shareCount < 10 -> envelope("error", "Not enough shares", referralData(referral))
                    else -> {
                        referral.rewardRedeem = true
                        referral.email = body.get("email")?.asString
                        envelope("success", "Promo code sent", referralData(referral))
                    }
                }
            }
            "POST" to "user-review" -> {
                reviews.add(body)
                envelope("success", "Review saved", null)
            }
            else -> return reply(exchange, 404, envelope("error", "Not found", null))
        }
        reply(exchange, 200, answer)
    }

    private fun referralData(r: Referral) =
        mapOf("share_count" to r.shareCount, "referral_code" to r.code, "reward_redeem" to r.rewardRedeem)

    private fun envelope(status: String, message: String, data: Any?) =
        mapOf("status" to status, "message" to message, "data" to data)

    private fun reply(exchange: HttpExchange, code: Int, answer: Any) {
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
