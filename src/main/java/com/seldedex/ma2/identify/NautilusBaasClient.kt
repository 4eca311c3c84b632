package com.seldedex.ma2.identify

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.util.network.NetworkClientSettings
import com.seldedex.ma2.util.network.NetworkUtil
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Minimal client of the Nautilus BaaS used by the app-shell modules (identify, maintenance,
 * versioning, notification, banner): POST `{base}/api/{stage}/1/{endpoint}` with the common
 * request fields, JSON in and out.
 */
internal object NautilusBaasClient {

    private const val API_VERSION = "1"
    private const val API_BASE_URL_PRODUCTION = "https://production-api.example/"
    private const val API_BASE_URL_IM5 = "https://sandbox-api.example/"
    private val JSON = "application/json; charset=utf-8".toMediaType()

    /** Error answer of the server (HTTP status other than 2xx). */
    class ApiError(val errorCode: Int?, val errorMessage: String?) : IOException("BaaS error $errorCode: $errorMessage")

    /**
     * Calls [endpoint] with the common fields plus [fields]; blocking, run it off the main thread.
     * Throws [ApiError] on an error answer and IOException on transport failure.
     */
    fun post(endpoint: String, fields: Map<String, Any?> = emptyMap(), withPid: Boolean = true): JSONObject {
        val environment = NautilusApp.nautilusConfig.environment
        val appInfo = NautilusApp.nautilusAppInfo
        val body = JSONObject().apply {
            put("a_app_version", appInfo.appVersion)
            put("n_device_type", 2)
            put("a_app_locale", appInfo.localeDescription)
            put("a_os_version", appInfo.osVersion)
            put("n_shop_account_app_id", NautilusApp.shopAccountAppId)
            if (withPid) {
                put("a_cid", NautilusIdentify.cId ?: JSONObject.NULL)
                put("a_pid", NautilusIdentify.pId ?: JSONObject.NULL)
            }
            fields.forEach { (key, value) -> put(key, value ?: JSONObject.NULL) }
        }
        val baseUrl = when (environment) {
            DevelopmentEnvironment.SANDBOX_STAGING, DevelopmentEnvironment.SANDBOX_PRODUCTION -> API_BASE_URL_IM5
            DevelopmentEnvironment.PUBLIC_STAGING, DevelopmentEnvironment.PUBLIC_PRODUCTION -> API_BASE_URL_PRODUCTION
        }
        val apiKey = NautilusApp.getApiKey().orEmpty()
        val request = Request.Builder()
            .url("${baseUrl}api/${environment.baasStage}/$API_VERSION/$endpoint")
            .header("User-Agent", appInfo.userAgent)
            .header("X-NorsaVex-Secret", apiKey)
            .post(body.toString().toRequestBody(JSON))
            .build()
        NetworkUtil.okHttpClient(NetworkClientSettings.default).newCall(request).execute().use { response ->
            val text = response.body?.string().orEmpty()
            val json = runCatching { JSONObject(text) }.getOrNull() ?: JSONObject()
            if (!response.isSuccessful) {
                throw ApiError(
                    json.optInt("error_code").takeIf { json.has("error_code") },
                    json.optString("error_msg").takeIf { json.has("error_msg") },
                )
            }
            return json
        }
    }
}
