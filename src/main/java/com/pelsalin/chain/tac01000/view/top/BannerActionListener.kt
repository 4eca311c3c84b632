/*
 * Routes taps on banners in the top fragment to screens, bottom-navigation tabs or browsers. For
 * in-app links, a transParam that starts with one of four coupon prefixes is stored through
 * CreateSdSharedInfoManager and opens CreateSdCouponListActivity. Any other non-null transParam
 * goes to NautilusNavigation. For web links, URLs under the campaign base URL are saved with
 * LoginUserUtil and the bottom navigation switches to tab4. Other URLs open in an external browser
 * or, for internal links, in an in-app web view. Every handler calls requireActivity or
 * requireContext, so the fragment must be attached when a banner is tapped.
 */
package com.pelsalin.chain.tac01000.view.top

import android.content.Intent

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.NautilusBannerAppLink
import com.seldedex.ma2.banner.NautilusBannerViewActionListener
import com.seldedex.ma2.banner.NautilusBannerWebLink
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager
import com.pelsalin.chain.tac01000.common.CreateSdWebContentsUtil
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.view.coupon.CreateSdCouponListActivity

/**
 * Nautilus バナーアクションリスナー
 *
 * [fragment] バナーを保持しているフラグメント
 */
class BannerActionListener(private val fragment: CreateSdTopFragment) : NautilusBannerViewActionListener {
    /**
     * アプリ内リンクをクリックした時に呼び出される
     *
     * @param banner バナー
     * @param link 選択したリンク
     */
    override fun onClickBannerInAppLink(banner: Banner, link: NautilusBannerAppLink) {
        // Every prefix below hands the whole param to setCouponId, which keeps its id part, and
        // opens the coupon list.
        val param = link.transParam
        // A null transParam skips the coupon checks and also does nothing in the let below, so a
        // tap with no param has no effect.
        if (param != null) {
            // The checks run in order and each matching branch returns, so a coupon param never
            // reaches NautilusNavigation.navigate. For example, a param starting with
            // "coupon_store" fails the first three tests and matches the fourth.
            if (param.startsWith(CoreAppNavigation.COUPON_LIST.path)) {
                CreateSdSharedInfoManager(fragment.requireActivity()).setCouponId(param)
                fragment.startActivity(Intent(fragment.requireActivity(), CreateSdCouponListActivity::class.java))
                return
            }
            if (param.startsWith("individual_coupon")) {
                CreateSdSharedInfoManager(fragment.requireActivity()).setCouponId(param)
                fragment.startActivity(Intent(fragment.requireActivity(), CreateSdCouponListActivity::class.java))
                return
            }
            if (param.startsWith("individual_active_coupon")) {
                CreateSdSharedInfoManager(fragment.requireActivity()).setCouponId(param)
                fragment.startActivity(Intent(fragment.requireActivity(), CreateSdCouponListActivity::class.java))
                return
            }
            if (param.startsWith("coupon_store")) {
                CreateSdSharedInfoManager(fragment.requireActivity()).setCouponId(param)
                fragment.startActivity(Intent(fragment.requireActivity(), CreateSdCouponListActivity::class.java))
                return
            }
        }
        // This is reached only when the param is null or matches none of the four prefixes, and
        // the raw param is passed on unchanged.
        link.transParam?.let {
            NautilusNavigation.navigate(it)
        }
    }

    /**
     * 外部リンクをクリックした時に呼び出される
     *
     * @param banner バナー
     * @param link 選択したリンク
     */
    override fun onClickBannerExternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean {
        // Returns true whenever linkUrl is non-null, whichever branch runs. Returns false only
        // when linkUrl is null.
        link.linkUrl?.let { linkUrl ->
            if (linkUrl.startsWith(fragment.getString(R.string.campaign_base_url))) {
                // Campaign URLs stay in the app: the URL is saved for the campaign tab and the
                // bottom navigation switches to the campaign tab.
                LoginUserUtil().setBannerUrl(fragment.requireContext(), linkUrl)
                // 下部ナビゲーションのタブを切り替える
                fragment.activity?.findViewById<BottomNavigationView?>(R.id.home_navigation)
                    ?.selectedItemId = MainActivity.nav_graph.dest.tab4
            } else {
                // Every URL outside the campaign base URL leaves the app, including URLs that
                // onClickBannerInternalLink would show in its web view.
                CreateSdWebContentsUtil().transWebBrowser(fragment.requireContext(), linkUrl)
            }
            return true
        } ?: return false
    }

    /**
     * 内部リンクをクリックした時に呼び出される
     *
     * @param banner バナー
     * @param link 選択したリンク
     */
    override fun onClickBannerInternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean {
        // The title is checked before the URL, so this switch to the drugstore tab happens even when
        // linkUrl is null.
        if (link.appBrowserTitle == fragment.getString(R.string.top_common_banner_title_drag_store)) {
            // 下部ナビゲーションのタブを切り替える
            fragment.activity?.findViewById<BottomNavigationView?>(R.id.home_navigation)
                ?.selectedItemId = MainActivity.nav_graph.dest.tab3
            // The drugstore title returns true without checking the URL.
            return true
        }
        // The prefixes are tested in order, campaign first, so a URL that matches both the
        // campaign and catalog-exchange prefixes is handled as a campaign.
        link.linkUrl?.let { linkUrl ->
            if (linkUrl.startsWith(fragment.getString(R.string.campaign_base_url))) {
                // The URL is saved before the tab switch, as in onClickBannerExternalLink, so the
                // campaign tab can read it once it is selected.
                LoginUserUtil().setBannerUrl(fragment.requireContext(), linkUrl)
                fragment.activity?.findViewById<BottomNavigationView?>(R.id.home_navigation)
                    ?.selectedItemId = MainActivity.nav_graph.dest.tab4
            } else if (linkUrl.startsWith(fragment.getString(R.string.url_catalog_exchange_site))) {
                // Catalog-exchange URLs go to the external browser instead of the in-app web view
                // used for all other internal links.
                CreateSdWebContentsUtil().transWebBrowser(fragment.requireContext(), linkUrl)
            } else {
                // A null appBrowserTitle is passed to the web view as an empty title.
                CreateSdWebContentsUtil().transWebViewActivity(fragment.requireActivity(), link.appBrowserTitle ?: "", link.linkUrl ?: "")
            }
            return true
        } ?: return false
    }
}
