package com.pelsalin.chain.tac01000.api.nautilus

import com.squareup.moshi.Json

/**
 * デバイス有効性チェックAPIレスポンス
 */
data class CreateSdCheckDeviceResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "pid") override val pId: String,
    @Json(name = "registered") val registered: String,
    @Json(name = "android_last_update_time") val androidLastUpdateTime:String?
) : AppSettingApiCommonNormalResponse
