/*
 * Puts the top fragment's favorite-shop area into its error state after an API failure: the
 * progress bar and content views are hidden and only the error text shows.
 */
package com.pelsalin.chain.tac01000.view.top

import android.view.View

/**
 * Favorite Shop Contentをhideする.
 */
@Suppress("RedundantSuspendModifier")

suspend fun CreateSdTopFragment.hideFavoriteShopContentOnApiProcessFailure() {
    // Progress Barを非表示
    binding.topFavoriteShopProgressBar.visibility = View.GONE
    // API call失敗時はエラー時のView群表示
    binding.topFavoriteShopErrorText.visibility = View.VISIBLE
    // 登録ボタン・店舗リスト・インジケーターを非表示
    binding.topFavoriteShopRegisterButton.visibility = View.GONE
    // GONE rather than INVISIBLE, so hidden views give up their layout space.
    binding.topFavoriteShopListLayout.visibility = View.GONE
    binding.topFavoriteShopBannerIndicator.visibility = View.GONE
}
