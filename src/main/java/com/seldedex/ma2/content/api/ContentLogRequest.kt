package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

/**
 * Request of set_content_log.
 */
data class ContentLogRequest(
    @Json(name = "a_app_version")
    val appVersion: String,
    @Json(name = "n_device_type")
    val deviceType: Int = 2,
    @Json(name = "a_app_locale")
    val localeDescription: String,
    @Json(name = "a_os_version")
    val osVersion: String,
    @Json(name = "n_shop_account_app_id")
    val shopAccountAppId: Int,
    @Json(name = "a_cid")
    val cId: String?,
    @Json(name = "a_pid")
    val pId: String?,
    @Json(name = "n_content_id")
    val contentId: Int,
    @Json(name = "n_content_type")
    val contentType: Int?,
    @Json(name = "n_log_type")
    val logType: Int,
    @Json(name = "a_log_datetime")
    val logDatetime: String
)
