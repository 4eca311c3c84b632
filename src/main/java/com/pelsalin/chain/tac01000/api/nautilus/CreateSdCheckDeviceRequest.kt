/*
 * Request body for the device check; Moshi writes each property under its @Json key.
 */
package com.pelsalin.chain.tac01000.api.nautilus

import com.squareup.moshi.Json

/**
 * deviceType defaults to 2; deviceToken is the only property that overrides nothing in
 * AppSettingApiCommonRequest.
 */
data class CreateSdCheckDeviceRequest(
    @Json(name = "a_app_version")
    override val appVersion: String,

    @Json(name = "n_device_type")
    override val deviceType: Int = 2,

    @Json(name = "a_app_locale")
    override val appLocale: String,

    @Json(name = "a_os_version")
    override val osVersion: String,

    @Json(name = "n_shop_account_app_id")
    override val shopAccountAppId: Int,

    @Json(name = "a_cid")
    override val cId: String?,

    @Json(name = "a_pid")
    override val pId: String,

    @Json(name = "a_device_token")
    val deviceToken: String
) : AppSettingApiCommonRequest
