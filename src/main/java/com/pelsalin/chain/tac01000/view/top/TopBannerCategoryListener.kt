/*
 * Handles the banner category list response and fills the top main and sub banner layouts. On
 * success it switches to the UI thread and clears each layout. It then launches a Main-dispatcher
 * coroutine per layout that adds the first category to the main banner and the second to the sub
 * banner. Both failure callbacks only log.
 */
package com.pelsalin.chain.tac01000.view.top

import android.util.Log

import com.seldedex.ma2.banner.BannerApiError
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.banner.NautilusBannerViewActionListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TopBannerCategoryListener(private val fragment: CreateSdTopFragment, private val bannerActionListener: NautilusBannerViewActionListener) : NautilusBanner.CategoryListResponseListener {
    override fun onApiProcessFailure(error: BannerApiError) {
        Log.d("CreateSdTopFragment", "onApiProcessFailure ${error.errorMessage}")
    }

    override fun onFailure(exception: Exception) {
        Log.d("CreateSdTopFragment", "onFailure $exception")
    }

    override fun onSuccess(result: List<BannerCategory>) {
        // activity is null once the fragment is detached, and then the result is dropped.
        fragment.activity?.runOnUiThread {
            // Clearing first keeps a repeated success from stacking banner views.
            fragment.binding.topMainBanner.also {layout ->
                layout.removeAllViews()
                // Each launch gets its own scope with a fresh Job, not the fragment's lifecycle
                // scope.
                CoroutineScope(Job() + Dispatchers.Main).launch {
                    fragment.addFirstBannerCategoryView(result, bannerActionListener, layout)
                }
            }
            fragment.binding.topSubBanner.also {layout ->
                layout.removeAllViews()
                CoroutineScope(Job() + Dispatchers.Main).launch {
                    fragment.addSecondBannerCategoryView(result, bannerActionListener, layout)
                }
            }
        }
    }
}
