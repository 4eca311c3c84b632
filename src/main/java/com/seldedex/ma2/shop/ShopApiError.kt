/*
 * Turns a failed shop API call into a typed error: only a status-code exception whose parsed body
 * is a shop error response yields a ShopApiError.
 */
package com.seldedex.ma2.shop

import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.shop.api.ShopApiCommonErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException

/**
 * ショップAPIが返したエラー
 */
data class ShopApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val pId: String?
) {
    companion object {
        /**
         * Returns null unless the error is a status-code exception carrying a shop error response.
         */
        internal fun parse(error: Throwable): ShopApiError? {
            // A different exception type or a different error-body type returns null, which sends
            // the failure to the generic handler.
            val response = (error as? MaBaasApiInvalidStatusCodeException)?.errorResponse as? ShopApiCommonErrorResponse
                ?: return null
            // The raw date string and the numeric code are converted into NautilusZonedDateTime
            // and NautilusErrorCode.
            return ShopApiError(
                date = NautilusZonedDateTime(response.date),
                errorMessage = response.errorMessage,
                errorCode = NautilusErrorCode.fromValue(response.errorCode),
                pId = response.pId
            )
        }
    }
}
