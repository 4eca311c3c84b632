/*
 * Fetches a shop's detail by id, falling back to the client shop code when the id is null or finds
 * nothing.
 */
package com.seldedex.ma2.shop.viewmodel

import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.view.ShopForView

internal suspend fun fetchShopDetailRequest(shopId: Int?, clientShopCode: String?): ShopForView? {
    val shop = shopId?.run { NautilusShop.getShopDetail(shopId) }
    // Throws NullPointerException if this fallback is reached while clientShopCode is null.
    return shop ?: NautilusShop.getShopDetail(clientShopCode!!)
}
