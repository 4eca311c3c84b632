/*
 * Hosts the favorite shop list fragment, passing it the launching intent's extras, and sends a
 * show-favorite-list analytics event on each resume. Startup follows the same order as the shop
 * search base activity: edge-to-edge setup, then the module check, then layout and fragment. The
 * deprecated createIntent only forwards to the shop router with a freshly built nav params bundle.
 */
package com.seldedex.ma2.shop.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.setup
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

/**
 * お気に入り参加ショップ一覧画面Activity
 * @see [NautilusFavoriteShopListFragment]
 */
class NautilusFavoriteShopActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setup(ActivityUtils.getNautilusEnableEdgeToEdgeScope(this)) { enableEdgeToEdgeForNautilus() }
        super.onCreate(savedInstanceState)
        if (ActivityUtils.checkModuleStatusOnActivityCreate(this)) return
        setContentView(R.layout.activity_nautilus_favorite_shop)
        supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.shop_container,
                NautilusFavoriteShopListFragment.newInstance(intent.extras!!)
            )
        }.commit()
    }

    override fun onResume() {
        super.onResume()
        // Because this runs in onResume rather than onCreate, the event fires again each time the
        // screen returns to the foreground.
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowFavoriteStoreList())
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    companion object {
        /**
         * お気に入り参加ショップ一覧画面を起動するためのintentをRouter経由で生成します
         */
        @JvmStatic
        @Deprecated(
            message = "Router経由の呼び出しに変更するため廃止します",
            level = DeprecationLevel.WARNING,
            replaceWith = ReplaceWith(
                "NautilusShop.router.routeFavoriteShopList(" +
                        "Context, " +
                        "NautilusFavoriteShopListNavParams.createBundle()" +
                        ")"
            )
        )
        fun createIntent(context: Context): Intent {
            // Returns whatever intent the router builds for the favorite list, with default nav
            // params.
            return NautilusShop.router.routeFavoriteShopList(context, NautilusFavoriteShopListNavParams.createBundle())
        }
    }
}
