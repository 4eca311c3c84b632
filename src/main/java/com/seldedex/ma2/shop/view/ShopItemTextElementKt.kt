/*
 * Picks the shop field that each text element shows, and only distance goes through the caller's
 * formatter.
 */
@file:JvmName("ShopItemTextElementKt")

package com.seldedex.ma2.shop.view

fun ShopItemTextElement.format(data: ShopForView?, distanceFormatter: (Double?) -> String) : String? {
    return when (this) {
        ShopItemTextElement.ADDRESS     -> data?.address
        // The formatter runs even when the data or its distance is null, and gets null.
        ShopItemTextElement.DISTANCE    -> distanceFormatter(data?.distance)
        ShopItemTextElement.OPEN_TIME   -> data?.openTime
        ShopItemTextElement.SHOP_NAME   -> data?.shopName
        ShopItemTextElement.NONE -> null
    }
}
