/*
 * Shows only the register button in the favorite shop area. It hides the error text, the shop list
 * and the indicator.
 */
package com.pelsalin.chain.tac01000.view.top

import android.view.View

fun CreateSdTopFragment.showFavoriteShopRegisterPrompt() {
    binding.topFavoriteShopRegisterButton.visibility = View.VISIBLE
    binding.topFavoriteShopErrorText.visibility = View.GONE
    binding.topFavoriteShopListLayout.visibility = View.GONE
    binding.topFavoriteShopBannerIndicator.visibility = View.GONE
}
