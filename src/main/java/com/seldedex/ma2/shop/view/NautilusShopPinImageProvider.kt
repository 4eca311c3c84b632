/*
 * Lets the app choose a drawable pin for each shop's marker.
 */
package com.seldedex.ma2.shop.view

import androidx.annotation.DrawableRes

/**
 * 地図上の店舗ピン画像を店舗ごとに決める
 */
interface NautilusShopPinImageProvider {
    @DrawableRes
    fun provideShopPinImageResource(shopInfo: ShopForView): Int
}
