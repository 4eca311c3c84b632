package com.seldedex.ma2.shop.api

import com.squareup.moshi.Json

/**
 * shop_image_list の要素
 */
internal data class ShopApiShopImage(
    @Json(name = "sort_no") val sortNo: Int,
    @Json(name = "image_path") val imagePath: String?
)
