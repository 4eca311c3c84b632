/*
 * Maps each in-app destination to a path template. A template is a key, optionally followed by a
 * colon and a placeholder. The dollar sign is escaped, so placeholder text such as ${coupon_id}
 * stays in the string literally instead of being interpolated by Kotlin. Several list and detail
 * entries share a key, for example content and content:${content_id}, so only the colon suffix
 * tells them apart.
 */
package com.seldedex.ma2.navigation

enum class CoreAppNavigation(val path: String) {
    /**
     * The template is nothing but the placeholder, so the whole path is the substituted URL.
     */
    URL("\${url}"), // URLをそのままMA.appで動作させるパターン
    REDIRECTOR("web:\${redirect_key}"), // サーバーサイドのリダイレクターから動作させるパターン
    // クーポン
    COUPON_LIST("common_coupon"),
    COUPON_DETAIL("common_coupon:\${coupon_id}"),
    // クーポン(個別クーポン)
    PERSONALIZED_COUPON_DETAIL("individual_coupon:\${coupon_id}"),
    // クーポン(ショップクーポン)
    SHOP_COUPON_DETAIL("coupon_store:\${coupon_id}"),
    // クーポン(個別当選クーポン)
    PRIZE_COUPON_DETAIL("individual_active_coupon:\${coupon_id}"),
    // クーポン(お気に入り)
    FAVORITE_COUPON_LIST("favorite_coupon"),
    // ショップ(一覧/検索)
    SHOP_SEARCH("shop_search"),
    // ショップ(詳細)
    SHOP_DETAIL("shop_detail:\${shop_id}"),
    // ショップ(お気に入り)
    FAVORITE_SHOP("shop_favorite"),
    // ショップ(全国リスト)
    SHOP_LIST("shop_list"),
    // コンテンツ(一覧)
    CONTENT_LIST("content"),
    // コンテンツ(詳細)
    COMMON_CONTENT_DETAIL("content:\${content_id}"),
    // 通知コンテンツ(個別)
    PERSONALIZED_CONTENT_DETAIL("private_content:\${content_id}"),
    // 通知コンテンツ(ショップ)
    SHOP_CONTENT_DETAIL("favorite_shop_content:\${content_id}"),
    // コンテンツ(お気に入り)
    FAVORITE_CONTENT_LIST("favorite_content"),
    // 通知リスト
    NOTIFICATION_LIST("pushbox"),
    // くじ(一覧)
    LOTTERY_LIST("lottery"),
    // くじ(詳細)
    LOTTERY_DETAIL("lottery:\${lottery_id}"),
    // スタンプ(一覧)
    STAMP_LIST("stamp"),
    // スタンプカード(詳細)
    STAMP_DETAIL("stamp:\${stamp_id}"),
    // オープンソースライセンス(一覧)
    OSS_LICENSES("oss_licenses"),
    // スタンプラリー(一覧)
    STAMP_RALLY_LIST("stamp_rally"),
    // スタンプラリー(詳細)
    STAMP_RALLY_DETAIL("stamp_rally:\${stamp_rally_id}"),
    // キャンペーン(汎用)
    COMMON_CAMPAIGN("common_campaign:\${campaign_id}"),
    // アンケートコール
    ENQUETE("enquete:\${enquete_id}"),
    // L ALERT
    L_ALERT("lalert:\${push_id}"),
    // 処方箋
    SHOP_PRESCRIPTION("shop_prescription"),
}
