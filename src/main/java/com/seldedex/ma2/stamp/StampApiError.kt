/*
 * Wraps an error body returned by the stamp API as a public value. parse takes the error body from
 * a failed-status exception and converts its date string and numeric code into the core date and
 * error-code types.
 */
package com.seldedex.ma2.stamp

import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.stamp.api.StampApiCommonErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException

/**
 * スタンプAPIが返したエラー
 */
data class StampApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val pId: String?
) {
    companion object {
        /**
         * Returns null unless the error is a status-code exception carrying a stamp error response.
         */
        internal fun parse(error: Throwable): StampApiError? {
            // Both casts are safe casts. So a different exception type, or an errorResponse that
            // is null or of another type, reaches the elvis and yields null instead of throwing.
            val response = (error as? MaBaasApiInvalidStatusCodeException)?.errorResponse as? StampApiCommonErrorResponse
                ?: return null
            return StampApiError(
                date = NautilusZonedDateTime(response.date),
                errorMessage = response.errorMessage,
                errorCode = NautilusErrorCode.fromValue(response.errorCode),
                pId = response.pId
            )
        }
    }
}
