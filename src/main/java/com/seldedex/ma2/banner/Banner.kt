package com.seldedex.ma2.banner

/**
 * バナーのカテゴリ（表示枠）
 *
 * @property categoryId カテゴリID
 * @property categoryName カテゴリ名
 * @property banners 表示順のバナー
 */
data class BannerCategory(
    val categoryId: Int,
    val categoryName: String?,
    val banners: List<Banner>,
)

/**
 * バナー
 *
 * @property bannerId バナーID
 * @property title タイトル（画像の説明）
 * @property imageUrl 画像URL
 * @property imageAspectRatio 画像の縦横比（幅/高さ）。不明なら null
 * @property link タップ時のリンク。リンクなしは null
 */
data class Banner(
    val bannerId: Int,
    val title: String?,
    val imageUrl: String?,
    val imageAspectRatio: Double?,
    val link: NautilusBannerLink?,
)

/** バナーのリンク */
sealed class NautilusBannerLink

/**
 * アプリ内画面へのリンク
 *
 * @property transParam 遷移先のパス（NautilusNavigation のパス）
 */
data class NautilusBannerAppLink(
    val transParam: String?,
) : NautilusBannerLink()

/**
 * Webページへのリンク
 *
 * @property linkUrl URL
 * @property appBrowserTitle アプリ内ブラウザに表示するタイトル
 * @property isExternal true なら外部ブラウザ、false ならアプリ内ブラウザで開くリンク
 */
data class NautilusBannerWebLink(
    val linkUrl: String?,
    val appBrowserTitle: String?,
    val isExternal: Boolean,
) : NautilusBannerLink()

/** バナーの行動ログ種別 */
enum class BannerActionType(val typeValue: Int) {
    /** 表示 */
    IMPRESSION(1),

    /** タップ */
    TAP(2),
}
