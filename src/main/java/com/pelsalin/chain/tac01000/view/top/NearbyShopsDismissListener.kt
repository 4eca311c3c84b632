/*
 * Listener given to the nearby-shops dialog; when that dialog closes, the fragment rechecks its
 * floating ads.
 */
package com.pelsalin.chain.tac01000.view.top

/**
 * 近隣店舗ダイアログが閉じられた時のリスナ.
 */
class NearbyShopsDismissListener(
    private val fragment: CreateSdTopFragment) : CreateSdTopDialogUtil.ShowNearbyShopsListener {

    override fun dismiss() {
        // フローティング広告を確認
        fragment.checkFloatingAds()
    }
}
