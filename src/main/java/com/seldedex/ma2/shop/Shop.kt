package com.seldedex.ma2.shop

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * Equality and hashCode cover every field, so two copies with the same shopId differ when
 * isFavorited or distance differ. The publish start is always present while the end may be null,
 * and each list may be null as well as empty.
 */
data class Shop(
    /** 施設ID */
    val shopId: Int,
    /** 施設種別 */
    val shopType: Int,
    /** 施設名 */
    val shopName: String?,
    /** 営業時間 */
    val openTime: String?,
    /** 休業日 */
    val holiday: String?,
    /** 公開対象期間From */
    val publishStartDateTime: NautilusZonedDateTime,
    /** 公開対象期間To */
    val publishEndDateTime: NautilusZonedDateTime?,
    /** 予算1文字列 */
    val averageBudget1: String?,
    /** 予算2文字列 */
    val averageBudget2: String?,
    /** 表示用予算文字列 */
    val averageBudgetForDisplay: String?,
    /** 施設アピール文 */
    val shopAppeal: String?,
    /** 施設キャッチコピー */
    val catchphrase: String?,
    /** 住所 */
    val address: String?,
    /** 電話番号 */
    val telephoneNumber: String?,
    /** 事業ID */
    internal val businessId: Int?,
    /** 事業名 */
    internal val businessName: String?,
    /** 緯度 */
    val shopGpsLatitude: Double,
    /** 経度 */
    val shopGpsLongitude: Double,
    /** 施設画像リスト */
    val shopImageList: List<ShopImage>?,
    /** クライアント施設コード */
    val clientShopCd: String?,
    /** 施設リンクリスト */
    val shopLinkList: List<ShopLink>?,
    /** アクセス */
    val access: String?,
    /** 緊急情報 */
    val emergencyNotification: String?,
    /** 距離 */
    val distance: Double?,
    /** タグIDリスト */
    val shopSearchTagIdList: List<Int>?,
    /** お気に入りに登録済み */
    val isFavorited: Boolean
)
