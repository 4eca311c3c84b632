/*
 * Hides the favorite shop progress bar so it takes no space.
 */
package com.pelsalin.chain.tac01000.view.top

import android.view.View

fun CreateSdTopFragment.hideFavoriteShopProgress() {
    binding.topFavoriteShopProgressBar.visibility = View.GONE
}
