/*
 * Turns a failed coupon API call into a value for listeners: [parse] accepts only a
 * MaBaasApiInvalidStatusCodeException whose error body was read as a
 * [CouponApiCommonErrorResponse], and copies that body's fields across.
 */
package com.seldedex.ma2.coupon

import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.api.CouponApiCommonErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException

/**
 * Error the coupon server returned, passed to the listeners' onApiProcessFailure.
 */
data class CouponApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val pId: String?
) {
    companion object {
        /**
         * Returns null unless the error carries a coupon API error body.
         */
        internal fun parse(error: Throwable): CouponApiError? {
            // Any other throwable, and a status error whose body is null or of another type, gives
            // null, so callers need their own path for network or parse failures.
            return when (error) {
                is MaBaasApiInvalidStatusCodeException -> {
                    (error.errorResponse as? CouponApiCommonErrorResponse)?.let {
                        // The date text is wrapped unparsed, so a bad format only shows up later,
                        // when NautilusZonedDateTime.toZonedDateTime is called.
                        CouponApiError(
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
