/*
 * Builds a banner list view for the first category in the result. It attaches the shared action
 * listener and appends the view to the given layout.
 */
package com.pelsalin.chain.tac01000.view.top

import android.widget.LinearLayout

import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.banner.NautilusBannerViewActionListener

suspend fun CreateSdTopFragment.addFirstBannerCategoryView(result: List<BannerCategory>, bannerActionListener: NautilusBannerViewActionListener, layout: LinearLayout) {
    val bannerListView = NautilusBanner.getBannerListView(requireContext())

    // Index 0 must exist, so an empty result throws IndexOutOfBoundsException before any view is
    // added.
    bannerListView.currentBannerCategory = result[0]
    bannerListView.bannerActionListener = bannerActionListener
    bannerListView.also {
        layout.addView(it)
    }
}
