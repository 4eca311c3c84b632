/*
 * Holds the last update times of the area and premium collections, each converted from the API
 * value into NautilusZonedDateTime.
 */
package com.seldedex.ma2.collection_card

import com.seldedex.ma2.collection_card.api.CollectionUpdateDateTime
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

data class NautilusCollectionUpdateDateTime(
    val area : NautilusZonedDateTime?,
    val premium : NautilusZonedDateTime?
) {
    companion object {
        /**
         * Null input gives null. Each timestamp is wrapped only when present, so a missing area or
         * premium stays null and is never passed to NautilusZonedDateTime.
         */
        internal fun parse(data: CollectionUpdateDateTime?): NautilusCollectionUpdateDateTime? =
            data?.let {
                NautilusCollectionUpdateDateTime(
                    area = it.area?.let { area -> NautilusZonedDateTime(area) },
                    premium = it.premium?.let { premium -> NautilusZonedDateTime(premium) }
                )
            }
    }
}
