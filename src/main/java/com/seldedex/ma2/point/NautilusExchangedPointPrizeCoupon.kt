package com.seldedex.ma2.point

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * Prize coupon data exchanged with point
 */
data class NautilusExchangedPointPrizeCoupon(
    /** Point prize coupon id */
    val couponId: Int,
    /** Point prize coupon title for admin */
    val couponManageTitle: String,
    /** Point prize coupon title */
    val couponTitle: String?,
    /** Point prize coupon text */
    val couponText: String,
    /** Point prize coupon note text */
    val noticeText: String?,
    /** Publication period start date and time */
    val publishStartDatetime: NautilusZonedDateTime,
    /** Publication period end date and time */
    val publishEndDatetime: NautilusZonedDateTime?,
    /** Usage period start date and time */
    val useStartDatetime: NautilusZonedDateTime?,
    /** Usage period end date and time */
    val useEndDatetime: NautilusZonedDateTime?,
    /** Barcode data */
    val barcode: String?,
    /** Barcode image path */
    val barcodeImagePath: String?,
    /** Coupon code */
    val couponCode: String?,
    /** Maximum number of issues */
    val maxSheet: String?,
    /** Coupon usage pattern */
    val useType: NautilusExchangedPointPrizeCouponUseType?,
    /** Usable count */
    val useLimit: Int?,
    /** Shop category IDs */
    val categoryIds: List<Int>?,
    /** Order of point prize coupons */
    val sortNo: Int?,
    /** Search word */
    val searchWord: String?,
    /** Coupon image list */
    val couponImageList: List<NautilusExchangedPointPrizeCouponImage>?,
    /** Usage date and time */
    val useDatetime: NautilusZonedDateTime?,
    /**
     * Coupon type
     * @see NautilusExchangedPointPrizeCouponType
     */
    val couponType: NautilusExchangedPointPrizeCouponType?,
    /** Favorite flag */
    val flgFavorite: Boolean?,
    /** Use count total */
    val useCount: Int?,
    /** Coupon alias */
    val alias: String?
)
