/*
 * Reloads the fragment's favorite shops whenever the nearby-shops dialog reports that favorites
 * changed.
 */
package com.pelsalin.chain.tac01000.view.top

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Search Nearby Shops Update Listener.
 */
class SearchNearbyShopsUpdateListener(private val fragment: CreateSdTopFragment) :
    CreateSdTopDialogUtil.OnUpdateFavoriteShopListener {
    override fun onUpdate() {
        // onUpdate cannot suspend, so the reload runs in a coroutine launched on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            // お気に入り情報を取得する。
            fragment.setFavoriteShop()
        }
    }
}
