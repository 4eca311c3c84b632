/*
 * Shows the favorite content list by placing the favorite list fragment in its container, unless
 * the module is still uninitialized, in which case the application is asked to restart the
 * activity. It also builds detail-screen intents for list items, and its companion builds the
 * intent that opens this screen.
 */
package com.seldedex.ma2.content.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.content.R
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.view.ktx.nautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

class FavoriteContentListActivity : AppCompatActivity(), FavoriteContentListActivityInterface {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is set up before super.onCreate, so it is already in place when the base
        // activity creates its window content.
        nautilusEnableEdgeToEdgeScope.setup {
            enableEdgeToEdgeForNautilus()
        }

        super.onCreate(savedInstanceState)

        // Without an initialized module, let the application restart this activity.
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            // Returning here skips setContentView, so no layout or fragment is created while the
            // module is uninitialized.
            return
        }

        setContentView(R.layout.activity_favorite_content_list)
        transactFavoriteContentListFragment(R.id.container)
    }

    /**
     * Gives null when the content has no type, so such an item has no detail intent. Otherwise the
     * intent carries the item's id and type.
     */
    override fun createContentDetailActivityIntent(
        context: Context,
        content: ContentForView
    ): Intent? = content.contentType?.let { contentType ->
        ContentDetailActivity.createIntent(context = context, contentId = content.contentId, contentType = contentType)
    }


    /**
     * The companion acts as the interface's Builder, so callers holding only that type can still
     * get an intent for this screen.
     */
    companion object : FavoriteContentListActivityInterface.Builder {

        /**
         * お気に入りリストActivityのIntentを作って返します。
         *
         * @param context コンテキスト
         * @return [com.seldedex.ma2.content.view.FavoriteContentListActivity] のIntent
         */
        @JvmStatic
        override fun createIntent(context: Context) = Intent(
            context,
            FavoriteContentListActivity::class.java
        )

    }
}
