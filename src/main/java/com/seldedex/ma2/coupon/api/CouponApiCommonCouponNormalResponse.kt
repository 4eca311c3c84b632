package com.seldedex.ma2.coupon.api

/**
 * Fields shared by every coupon item the coupon list APIs return. The list items of the common,
 * private, favourite-shop and prize lists all implement it, so one conversion serves them all.
 */
interface CouponApiCommonCouponNormalResponse {
    val couponId: Int
    val couponManageTitle: String
    val couponImageText: String?
    val couponText: String?
    val noticeText: String?
    val releaseDatetime: String
    val closeDatetime: String?
    val useStartDatetime: String?
    val useEndDatetime: String?
    val barcode: String?
    val barcodeImagePath: String?
    val couponCode: String?
    val maxSheet: Int?
    val useType: Int?
    val useLimit: Int?
    val categoryIds: List<Int>?
    val sortNo: Int?
    val searchWord: String?
    val couponImageList: List<CouponImage>?
    val useDatetime: String?
    val couponType: Int?
    val flagFavorite: Boolean?
    val useCount: Int?
    val alias: String?

    /**
     * Set only for favourite and prize coupons.
     */
    val exchangeId: Int?
}
