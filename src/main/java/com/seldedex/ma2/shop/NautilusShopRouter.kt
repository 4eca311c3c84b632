/*
 * Builds launch Intents for the shop detail, tag search, word search and favourite list screens.
 * Each route copies the caller's Bundle into the Intent's extras, and the caller starts it.
 */
package com.seldedex.ma2.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.seldedex.ma2.shop.view.NautilusFavoriteShopActivity
import com.seldedex.ma2.shop.view.NautilusShopDetailActivity
import com.seldedex.ma2.shop.view.NautilusShopSearchTagActivity
import com.seldedex.ma2.shop.view.NautilusShopSearchWordActivity

/**
 * ストアサーチの画面遷移. Each route returns the Intent of its screen with the nav-params bundle
 * as extras; the caller starts it.
 */
class NautilusShopRouter internal constructor() {

    /**
     * putExtras copies the entries of args, so changes the caller makes to the Bundle afterwards
     * do not reach the Intent.
     */
    fun routeShopDetail(context: Context, args: Bundle): Intent =
        Intent(context, NautilusShopDetailActivity::class.java).putExtras(args)

    fun routeShopSearchTag(context: Context, args: Bundle): Intent =
        Intent(context, NautilusShopSearchTagActivity::class.java).putExtras(args)

    fun routeShopSearchWord(context: Context, args: Bundle): Intent =
        Intent(context, NautilusShopSearchWordActivity::class.java).putExtras(args)

    fun routeFavoriteShopList(context: Context, args: Bundle): Intent =
        Intent(context, NautilusFavoriteShopActivity::class.java).putExtras(args)
}
