/*
 * Holds a point-prize coupon as an immutable value and builds it from a PointPrizeCouponListItem
 * API record. The companion's parse copies each field across: optional date-time values are
 * wrapped in NautilusZonedDateTime only when present, image and barcode paths become Uri values,
 * and type values are looked up through the enums' fromTypeValue. The publish start time is the
 * one date-time that is always converted, so the item must carry it. Incomplete image entries are
 * dropped rather than failing the conversion.
 */
package com.seldedex.ma2.coupon

import android.net.Uri

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.api.PointPrizeCouponListItem

/**
 * ポイント景品モデル
 */
data class NautilusPointPrizeCoupon(
    /**
     * クーポンID
     */
    val couponId: Int,
    /**
     * 管理用タイトル
     */
    internal val couponManageTitle: String,
    /**
     * クーポンタイトル
     */
    val couponTitle: String?,
    /**
     * クーポン本文
     */
    val couponText: String,
    /**
     * 注意事項
     */
    val noticeText: String?,
    /**
     * 掲載期間(開始)
     */
    val publishStartDateTime: NautilusZonedDateTime,
    /**
     * 掲載期間(終了)
     */
    val publishEndDateTime: NautilusZonedDateTime?,
    /**
     * クーポン利用期間(開始)
     */
    val useStartDateTime: NautilusZonedDateTime?,
    /**
     * クーポン利用期間(終了)
     */
    val useEndDateTime: NautilusZonedDateTime?,
    /**
     * バーコード(数字文字列)
     */
    val barcodeText: String?,
    /**
     * バーコード画像URL
     */
    val barcodeImageUrl: Uri?,
    /**
     * TOPICSコード
     */
    val couponCode: String?,
    /**
     * 印刷可能枚数
     */
    val maxSheet: Int?,
    /**
     * 利用形態
     */
    val useType: CouponUseType?,
    /**
     * 利用回数
     */
    val useLimit: Int?,
    /**
     * カテゴリーID
     */
    val categoryIds: List<Int>?,
    /**
     * 並び順
     */
    val sortNumber: Int?,
    /**
     * 検索文字列
     */
    val searchWord: String?,
    /**
     * クーポン画像
     */
    val couponImages: List<CouponImage>?,
    /**
     * クーポン利用日時
     */
    val couponUseDateTime: NautilusZonedDateTime?,
    /**
     * クーポンタイプ
     */
    val couponType: CouponType?,
    /**
     * お気に入りフラグ
     */
    val isFavorited: Boolean?,
    /**
     * 利用回数
     */
    val useCount: Int?,
    /**
     * クーポン識別文字列
     */
    val alias: String?,
    /**
     * 必要ポイント
     */
    val requirePoint: Int?
) {
    /**
     * Kept in the companion and internal, so only code in this module can turn API items into the
     * model.
     */
    companion object {

        /**
         * Some fields are renamed on the way: couponTitle is taken from couponImageText, and
         * sortNumber from sortNo.
         */
        internal fun parse(
            data: PointPrizeCouponListItem
        ): NautilusPointPrizeCoupon {
            return NautilusPointPrizeCoupon(
                couponId = data.couponId,
                couponManageTitle = data.couponManageTitle,
                couponTitle = data.couponImageText,
                couponText = data.couponText,
                noticeText = data.noticeText,
                publishStartDateTime = NautilusZonedDateTime(data.releaseDatetime),
                publishEndDateTime = data.closeDatetime?.let { NautilusZonedDateTime(it) },
                useStartDateTime = data.useStartDatetime?.let { NautilusZonedDateTime(it) },
                useEndDateTime = data.useEndDatetime?.let { NautilusZonedDateTime(it) },
                barcodeText = data.barcode,
                barcodeImageUrl = data.barcodeImagePath?.let { Uri.parse(it) },
                couponCode = data.couponCode,
                maxSheet = data.maxSheet,
                useType = data.useType?.let { CouponUseType.fromTypeValue(it) },
                useLimit = data.useLimit,
                categoryIds = data.categoryIds,
                sortNumber = data.sortNo,
                searchWord = data.searchWord,
                couponImages = data.couponImageList?.mapNotNull {
                    // Reading the three properties into locals lets the null check below
                    // smart-cast them to non-null values for the constructor.
                    val uri = it.imagePath
                    val aspectRatio = it.aspectRatio
                    val sortNumber = it.sortNo
                    // An image is kept only if path, aspect ratio and sort number are all present;
                    // for example, an entry with a path and sort number but no ratio is skipped.
                    if (uri != null && aspectRatio != null && sortNumber != null) {
                        // The aspect ratio is converted with toFloat to match the Float field of
                        // CouponImage.
                        CouponImage(
                            imageUrl = Uri.parse(uri),
                            aspectRatio = aspectRatio.toFloat(),
                            sortNumber = sortNumber
                        )
                    } else {
                        // Returning null makes mapNotNull drop the entry, so if every image is
                        // incomplete the result is an empty list; it is null only when
                        // couponImageList itself is null.
                        null
                    }
                },
                couponUseDateTime = data.useDatetime?.let { NautilusZonedDateTime(it) },
                couponType = data.couponType?.let { CouponType.fromTypeValue(it) },
                isFavorited = data.flagFavorite,
                useCount = data.useCount,
                alias = data.alias,
                requirePoint = data.requirePoint
            )
        }
    }
}
