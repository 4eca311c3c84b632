/*
 * Maps the error JSON keys to the shared error fields; date, error_msg and error_code are
 * required, while pid may be absent or null.
 */
package com.pelsalin.chain.tac01000.api.nautilus

import com.seldedex.ma2.util.network.MaBaasApiErrorResponse
import com.squareup.moshi.Json

data class AppSettingApiCommonErrorResponse(
    @Json(name = "date") override val date: String,
    @Json(name = "error_msg") override val errorMessage: String,
    @Json(name = "error_code") override val errorCode: Int,
    @Json(name = "pid") val pId: String?,
) : MaBaasApiErrorResponse
