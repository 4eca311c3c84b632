/*
 * Immutable coupon record in which only couponId, couponManageTitle and publishStartDateTime are
 * non-null. Every other field may be absent, so readers must handle null. Type fields are carried
 * as enums and dates as NautilusZonedDateTime.
 */
package com.seldedex.ma2.coupon

import android.net.Uri
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * Being a data class, equals, hashCode and copy cover every constructor field, including the
 * internal couponManageTitle. So two coupons with the same couponId but different isFavorited or
 * useCount compare unequal.
 */
data class Coupon(
    val couponId: Int,
    /**
     * クーポン管理件名<br>
     * <br>
     * **注意**<br>
     * 詳細またはクーポン利用のAPIで取得したインスタンスのみ値が入っています。<br>
     */
    internal val couponManageTitle: String,
    val couponTitle: String?,
    val couponText: String?,
    val noticeText: String?,
    val publishStartDateTime: NautilusZonedDateTime,
    val publishEndDateTime: NautilusZonedDateTime?,
    val useStartDateTime: NautilusZonedDateTime?,
    val useEndDateTime: NautilusZonedDateTime?,
    val barcodeText: String?,
    /**
     * バーコードイメージURL<br>
     * <br>
     * **注意**<br>
     * 公開単位で発行である場合は、実URLではなく下記形式のURLが返却されます。<br>
     * 公開単位：単一(個人)もしくは、公開単位が存在しない場合はクーポンIDを使用したURLで返却されます。<br>
     * 公開単位：複数(共通)の場合はクーポン公開IDを使用したURLで返却されます。<br>
     */
    val barcodeImageUrl: Uri?,
    val couponCode: String?,
    val maxSheet: Int?,
    val useType: CouponUseType?,
    val useLimit: Int?,
    val categoryIds: List<Int>?,
    val sortNumber: Int?,
    /**
     * 利用可能クーポン検索条件で検索ワードに使用されたワード
     * <br>
     * このフィールドは、利用可能なクーポン検索条件でsetSearchWord()がコールされた場合に利用可能なクーポン一覧のAPIで取得したインスタンスから取得できます.
     */
    val searchWord: String?,
    val couponImages: List<CouponImage>?,
    val couponUseDateTime: NautilusZonedDateTime?,
    val couponType: CouponType?,
    val isFavorited: Boolean?,
    val useCount: Int?,
    /**
     * クーポン別名<br>
     * <br>
     * **注意**<br>
     * 利用可能なクーポン一覧のAPIで取得したインスタンスのみ値が入っています。<br>
     */
    val alias: String?,
    /**
     * クーポン交換ID<br>
     * <br>
     * **注意**<br>
     * お気に入りクーポン、景品交換クーポンを返却する場合のみ値が入っています。<br>
     */
    val exchangeId: Int?
)
