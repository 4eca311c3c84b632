package com.seldedex.ma2.banner

import android.content.Context
import com.seldedex.ma2.identify.NautilusBaasClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/** Error answer of a banner API. */
class BannerApiError(val errorCode: Int?, val errorMessage: String?)

/**
 * Banner module: banner categories for the banner views, and banner action logs (impressions
 * and taps) queued and sent in batches.
 */
object NautilusBanner {

    /** Result of [flushBannerActionLog], called on the main thread. */
    interface FlushBannerActionLogListener {
        fun onSuccess()
        fun onApiProcessFailure(error: BannerApiError)
        fun onFailure(exception: Exception)
    }

    /** Result of [getBannerCategoryList], called on the main thread. */
    interface CategoryListResponseListener {
        fun onSuccess(result: List<BannerCategory>)
        fun onApiProcessFailure(error: BannerApiError)
        fun onFailure(exception: Exception)
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Fetches the banner categories (each with its banners, in display order). */
    fun getBannerCategoryList(listener: CategoryListResponseListener) {
        scope.launch {
            val result = runCatching {
                val json = NautilusBaasClient.post("get_banner_category_list")
                val categories = json.optJSONArray("banner_category_list") ?: JSONArray()
                (0 until categories.length()).mapNotNull { categories.optJSONObject(it)?.toBannerCategory() }
            }
            withContext(Dispatchers.Main) {
                result.fold(
                    onSuccess = { listener.onSuccess(it) },
                    onFailure = { e ->
                        when (e) {
                            is NautilusBaasClient.ApiError -> listener.onApiProcessFailure(BannerApiError(e.errorCode, e.errorMessage))
                            is Exception -> listener.onFailure(e)
                            else -> listener.onFailure(RuntimeException(e))
                        }
                    },
                )
            }
        }
    }

    /** Creates a view that shows one banner category; set its category and listener. */
    fun getBannerListView(context: Context): NautilusBannerListView = NautilusBannerListView(context)

    private fun JSONObject.optStringOrNull(key: String): String? =
        if (has(key) && !isNull(key)) optString(key) else null

    private fun JSONObject.toBannerCategory(): BannerCategory {
        val banners = optJSONArray("banner_list") ?: JSONArray()
        return BannerCategory(
            categoryId = optInt("n_banner_category_id"),
            categoryName = optStringOrNull("a_banner_category_name"),
            banners = (0 until banners.length()).mapNotNull { banners.optJSONObject(it)?.toBanner() },
        )
    }

    /** Link types of a banner: 1 in-app path, 2 in-app browser, 3 external browser; others none. */
    private fun JSONObject.toBanner(): Banner {
        val link = when (optInt("n_link_type")) {
            1 -> NautilusBannerAppLink(optStringOrNull("a_trans_param"))
            2 -> NautilusBannerWebLink(optStringOrNull("a_link_url"), optStringOrNull("a_app_browser_title"), isExternal = false)
            3 -> NautilusBannerWebLink(optStringOrNull("a_link_url"), optStringOrNull("a_app_browser_title"), isExternal = true)
            else -> null
        }
        return Banner(
            bannerId = optInt("n_banner_id"),
            title = optStringOrNull("a_banner_title"),
            imageUrl = optStringOrNull("a_image_url"),
            imageAspectRatio = if (has("d_image_aspect_ratio") && !isNull("d_image_aspect_ratio")) optDouble("d_image_aspect_ratio") else null,
            link = link,
        )
    }
    private val pendingLogs = mutableListOf<JSONObject>()

    /** Queues one action log (banner id, action type) to be sent by the next flush. */
    fun queueBannerActionLog(bannerId: Int, actionType: Int) {
        synchronized(pendingLogs) {
            pendingLogs += JSONObject().put("n_banner_id", bannerId).put("n_action_type", actionType)
        }
    }

    /** Sends the queued logs; on failure they stay queued. */
    fun flushBannerActionLog(listener: FlushBannerActionLogListener) {
        val logs = synchronized(pendingLogs) { pendingLogs.toList().also { pendingLogs.clear() } }
        scope.launch {
            val result = runCatching {
                if (logs.isNotEmpty()) {
                    NautilusBaasClient.post("set_banner_action_log", mapOf("ara_log_list" to JSONArray(logs)))
                }
            }
            if (result.isFailure) synchronized(pendingLogs) { pendingLogs.addAll(0, logs) }
            withContext(Dispatchers.Main) {
                result.fold(
                    onSuccess = { listener.onSuccess() },
                    onFailure = { e ->
                        when (e) {
                            is NautilusBaasClient.ApiError -> listener.onApiProcessFailure(BannerApiError(e.errorCode, e.errorMessage))
                            is Exception -> listener.onFailure(e)
                            else -> listener.onFailure(RuntimeException(e))
                        }
                    },
                )
            }
        }
    }
}
