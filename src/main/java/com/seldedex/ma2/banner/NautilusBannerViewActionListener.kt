package com.seldedex.ma2.banner

/**
 * バナーのタップを受け取るリスナー
 */
interface NautilusBannerViewActionListener {
    /** アプリ内リンクのバナーがタップされた */
    fun onClickBannerInAppLink(banner: Banner, link: NautilusBannerAppLink)

    /**
     * 外部リンクのバナーがタップされた
     *
     * @return 処理した場合 true。false なら外部ブラウザで開きます
     */
    fun onClickBannerExternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean

    /**
     * 内部リンク（アプリ内ブラウザ）のバナーがタップされた
     *
     * @return 処理した場合 true。false ならアプリ内ブラウザで開きます
     */
    fun onClickBannerInternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean
}
