package com.seldedex.ma2.content.api

import com.squareup.moshi.Json

/**
 * Request of the content count APIs; checkDateTime is the date counted from.
 */
data class ContentCountRequest(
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
    @Json(name = "a_check_datetime")
    val checkDateTime: String? = null
)
