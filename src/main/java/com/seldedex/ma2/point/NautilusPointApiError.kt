/*
 * Turns a failed point API call into a typed error value. parse takes any Throwable and gives an
 * error only when it is an invalid-status exception whose error body is a
 * PointApiCommonErrorResponse.
 */
package com.seldedex.ma2.point

import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.point.api.PointApiCommonErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException

data class NautilusPointApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val pId: String?
) {
    companion object {
        internal fun parse(error: Throwable): NautilusPointApiError? {
            return when (error) {
                is MaBaasApiInvalidStatusCodeException -> {
                    // An error body of any other type makes the as? cast give null, so parse
                    // returns null instead of throwing.
                    error.errorResponse.let { errorResponse ->
                        errorResponse as? PointApiCommonErrorResponse
                    }?.let {
                        NautilusPointApiError(
                            date = NautilusZonedDateTime(it.date),
                            errorMessage = it.errorMessage,
                            errorCode = NautilusErrorCode.fromValue(it.errorCode),
                            pId = it.pId
                        )
                    }
                }
                else -> null
            }
        }
    }
}
