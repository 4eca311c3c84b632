/*
 * Hosts the search-word screen. On creation it sets up edge-to-edge display, stops early if the
 * module status check says so, then inflates the layout and places a search-word fragment built
 * from the launching intent's extras into its container. The companion's helper sends callers
 * through the shop router instead of building an intent here.
 */
package com.seldedex.ma2.shop.view

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.view.ktx.checkModuleStatusOnActivityCreate
import com.seldedex.ma2.view.ktx.getNautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

class NautilusShopSearchWordActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so edge-to-edge is configured before the base activity is
        // created.
        getNautilusEnableEdgeToEdgeScope().setup {
            enableEdgeToEdgeForNautilus()
        }
        super.onCreate(savedInstanceState)

        // When the check returns true, no layout or fragment is set up.
        if (checkModuleStatusOnActivityCreate()) {
            return
        }

        setContentView(R.layout.activity_nautilus_shop_search_word)
        supportFragmentManager.beginTransaction().apply {
            // The extras must be present, since the non-null assertion throws otherwise. The whole
            // bundle is handed to the fragment.
            replace(
                R.id.shop_search_tag_container,
                NautilusShopSearchWordFragment.newInstance(intent.extras!!)
            )
            commit()
        }
    }

    companion object {
        /**
         * Despite its name, this returns whatever the router call returns. It builds the bundle
         * from searchWord, which may be null. The deprecation is a warning only, so existing
         * callers still compile.
         */
        @Deprecated(level = DeprecationLevel.WARNING, message = "Router経由の呼び出しに変更するため廃止します", replaceWith = ReplaceWith("NautilusShop.router.routeShopSearchWord(Context, NautilusShopSearchWordNavParams.createBundle(searchWord))"))
        @JvmStatic fun createIntent(context: Context, searchWord: String?) =
            NautilusShop.router.routeShopSearchWord(context, NautilusShopSearchWordNavParams.createBundle(searchWord))
    }

}
