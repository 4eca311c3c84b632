/*
 * Turns a failed content API call into a value for listeners. Only an invalid-status-code
 * exception whose error body is the content API's common error response is converted, field by
 * field. Every other throwable yields null, so the caller falls back to its generic failure path.
 */
package com.seldedex.ma2.content

import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.content.api.ContentApiCommonErrorResponse
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException

/**
 * Error the content server returned, passed to the listeners' onApiProcessFailure.
 */
data class ContentApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val pId: String?
) {
    companion object {
        /**
         * Returns null unless the error carries a content API error body.
         */
        internal fun parse(error: Throwable): ContentApiError? {
            // A status-code exception carrying some other error body type also yields null through
            // the safe cast.
            return when (error) {
                is MaBaasApiInvalidStatusCodeException -> {
                    (error.errorResponse as? ContentApiCommonErrorResponse)?.let {
                        ContentApiError(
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
