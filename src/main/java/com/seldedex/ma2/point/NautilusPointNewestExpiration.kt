/*
 * Converts the API's newest-expiration record into a model, wrapping the expiration date as a
 * NautilusZonedDateTime.
 */
package com.seldedex.ma2.point

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.point.api.PointNewestExpiration

data class NautilusPointNewestExpiration(
    val pointCount: Int?,
    val pointExpirationDate: NautilusZonedDateTime?
) {

    companion object {
        internal fun parse(data: PointNewestExpiration?): NautilusPointNewestExpiration? {
            // A null input returns null, while a record with a null date keeps pointCount and
            // leaves pointExpirationDate null.
            return data?.let {
                NautilusPointNewestExpiration(
                    pointCount = it.pointCount,
                    pointExpirationDate = it.pointExpirationDate?.let { it1 ->
                        NautilusZonedDateTime(
                            it1
                        )
                    })
            }
        }
    }
}
