/*
 * Holds a collection-card API failure as its date, message, error code and optional pId. The
 * companion parse builds it from a thrown error, and only for one exception type carrying one
 * response shape.
 */
package com.seldedex.ma2.collection_card

import com.seldedex.ma2.collection_card.api.CollectionCardApiCommonErrorResponse
import com.seldedex.ma2.core.NautilusErrorCode
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.util.network.MaBaasApiInvalidStatusCodeException

data class NautilusCollectionCardApiError(
    val date: NautilusZonedDateTime,
    val errorMessage: String,
    val errorCode: NautilusErrorCode,
    val pId: String?
) {
    companion object {
        /**
         * Returns null unless the error is a MaBaasApiInvalidStatusCodeException whose
         * errorResponse is a CollectionCardApiCommonErrorResponse. Callers must treat null as "not
         * a collection-card error", not as success.
         */
        internal fun parse(error: Throwable): NautilusCollectionCardApiError? =
            if (error is MaBaasApiInvalidStatusCodeException) {
                // エラーレスポンスがコレクションカードの共通エラー形式の場合のみ変換する
                error.errorResponse.let {  errorResponse ->
                    if (errorResponse is CollectionCardApiCommonErrorResponse) {
                        // The raw date is wrapped in NautilusZonedDateTime, and the raw code is
                        // mapped through NautilusErrorCode.fromValue. pId is passed through
                        // unchanged and may be null.
                        NautilusCollectionCardApiError(
                            date = NautilusZonedDateTime(errorResponse.date),
                            errorMessage =errorResponse.errorMessage,
                            errorCode = NautilusErrorCode.fromValue(errorResponse.errorCode),
                            pId = errorResponse.pId
                        )
                    } else {
                        null
                    }
                }
            }
            else {
                null
            }
    }
}
