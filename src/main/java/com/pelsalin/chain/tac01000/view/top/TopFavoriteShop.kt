package com.pelsalin.chain.tac01000.view.top

import com.seldedex.ma2.shop.ShopImage
import com.seldedex.ma2.shop.ShopLink

/*
 TOP画面に表示するお気に入り店舗
 */
class TopFavoriteShop(
    val shopId: Int,
    val shopImageList: List<ShopImage>?,
    val shopName: String?,
    val adList: List<ShopLink>?
)
