package com.seldedex.ma2.shop.api

import com.squareup.moshi.Json

/**
 * shop_external_link の要素
 */
internal data class ShopExternalLink(
    @Json(name = "sort_no") val sortNo: Int,
    @Json(name = "link_title") val linkTitle: String?,
    @Json(name = "link_url") val linkUrl: String?
)
