/*
 * Builds a banner list view for the second category in the result. It attaches the shared action
 * listener and appends the view to the given layout.
 */
package com.pelsalin.chain.tac01000.view.top

import android.widget.LinearLayout

import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.banner.NautilusBannerViewActionListener

suspend fun CreateSdTopFragment.addSecondBannerCategoryView(result: List<BannerCategory>, bannerActionListener: NautilusBannerViewActionListener, layout: LinearLayout) {
    val bannerListView = NautilusBanner.getBannerListView(requireContext())

    // Index 1 must exist, so a result with fewer than two categories throws
    // IndexOutOfBoundsException before any view is added.
    bannerListView.currentBannerCategory = result[1]
    bannerListView.bannerActionListener = bannerActionListener
    bannerListView.also {
        layout.addView(it)
    }
}
