/*
 * Switches the favorite shop area from the register prompt or error state to the shop carousel.
 * Each shop is copied into a TopFavoriteShop, and the list goes into a new adapter on the banner
 * view. Snap and indicator setup use the view's measured size, so they run either at once or after
 * the first layout.
 */
package com.pelsalin.chain.tac01000.view.top

import android.view.View

import com.seldedex.ma2.shop.Shop

fun CreateSdTopFragment.showFavoriteShopList(result: List<Shop>) {
    binding.topFavoriteShopRegisterButton.visibility = View.GONE
    binding.topFavoriteShopErrorText.visibility = View.GONE
    binding.topFavoriteShopListLayout.visibility = View.VISIBLE
    binding.topFavoriteShopBannerIndicator.visibility = View.VISIBLE

    val favoriteShopList = mutableListOf<TopFavoriteShop>()
    // map is called only for its side effect and its result is dropped. Each Shop becomes one
    // TopFavoriteShop, and shopLinkList becomes adList.
    result.map {
        favoriteShopList.add(
            TopFavoriteShop(
                shopId = it.shopId,
                shopImageList = it.shopImageList,
                shopName = it.shopName,
                adList = it.shopLinkList
            )
        )
    }

    // When the fragment is not attached, requireContext would throw, so the adapter is not
    // installed. The visibility changes above still apply.
    if (isAdded) {
        binding.topFavoriteShopBanner.adapter =
            TopFavoriteShopRecyclerViewAdapter(favoriteShopList, requireContext())

        binding.topFavoriteShopBanner.also { view ->
            if (view.isLaidOut && !view.isLayoutRequested) {
                setupSnapHelper()
                setupIndicator(favoriteShopList.size)
            } else {
                // Wait for the first layout pass, then detach and set up once
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        setupSnapHelper()
                        setupIndicator(favoriteShopList.size)
                    }
                })
            }
        }

    }
}
