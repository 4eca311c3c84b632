package com.seldedex.ma2.coupon

import android.net.Uri
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * 懸賞クーポンオブジェクト
 */
data class PrizeCoupon(
    /** 懸賞ID */
    val exchangeId: Int,
    /** クーポンID */
    val couponId: Int,
    /** クーポン管理タイトル */
    internal val couponManageTitle: String,
    /** クーポンタイトル */
    val couponTitle: String?,
    /** クーポン表示テキスト */
    val couponText: String?,
    /** 交換条件に関する記載 */
    val noticeText: String?,
    /** 公開日時(開始) */
    val publishStartDateTime: NautilusZonedDateTime,
    /** 公開日時(終了) */
    val publishEndDateTime: NautilusZonedDateTime?,
    /** 利用日時(開始) */
    val useStartDateTime: NautilusZonedDateTime?,
    /** 利用日時(終了) */
    val useEndDateTime: NautilusZonedDateTime?,
    val barcodeText: String?,
    /** バーコード画像URL */
    val barcodeImageUrl: Uri?,
    val couponCode: String?,
    val maxSheet: Int?,
    /** クーポン利用区分 */
    val useType: CouponUseType?,
    /** アプリ利用数制限 */
    val useLimit: Int?,
    val categoryIds: List<Int>?,
    val sortNumber: Int?,
    /** 検索ワード */
    internal val searchWord: String?,
    val couponImages: List<CouponImage>?,
    /** クーポン利用日時 */
    val couponUseDateTime: NautilusZonedDateTime?,
    /** クーポン種別 */
    val couponType: CouponType?,
    /** クーポンをお気に入り登録しているかどうか */
    val isFavorited: Boolean?,
    /** クーポン利用数 */
    val useCount: Int?,
    /** aliasパラメータ */
    val alias: String?
)
