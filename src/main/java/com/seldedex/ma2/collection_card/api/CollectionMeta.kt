package com.seldedex.ma2.collection_card.api

import com.squareup.moshi.Json

/**
 * Meta data of a collection card.
 */
data class CollectionMeta(
    @Json(name = "update_datetime") val updateDateTime: CollectionUpdateDateTime?,
)

/**
 * Last update of the areas and of the premium images ("uuuu-MM-dd'T'HH:mm:ssXXX").
 */
data class CollectionUpdateDateTime(
    @Json(name = "area") val area: String?,
    @Json(name = "premium") val premium: String?,
)
