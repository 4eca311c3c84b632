/*
 * Looks up one coupon by type and id through the matching NautilusCoupon list call. It returns the
 * first entry that NautilusCoupon.convert turns into a Coupon, or null if none converts.
 */
package com.seldedex.ma2.coupon

/**
 * サーバーからクーポンの詳細を取得するコルーチンメソッドです。
 */
suspend fun couponDetailFetch(
    couponType: CouponType, couponId: Int, exchangeId: Int?
): Coupon? {
    val couponApiResponseList = when (couponType) {
        CouponType.COMMON -> {
            NautilusCoupon.getCommonCouponList(
                couponIdList = listOf(couponId)
            )
        }
        CouponType.PRIVATE -> {
            NautilusCoupon.getPrivateCouponList(
                couponIdList = listOf(couponId)
            )
        }
        CouponType.FAVORITE_SHOP -> {
            NautilusCoupon.getFavoriteShopCouponList(
                couponIdList = listOf(couponId)
            )
        }
        // A prize coupon needs its exchange id. Without one, no request is made and the list stays
        // empty, so the function returns null.
        CouponType.PRIZE -> {
            exchangeId?.let {
                NautilusCoupon.getPrizeCouponList(
                    prizeCouponIdList = listOf(NautilusCouponIdInfo(couponId, it))
                )
            } ?: listOf()
        }
    }

    // Entries that convert to null are skipped, and the first non-null result returns at once.
    couponApiResponseList.forEach { couponApi ->
        val responseCoupon = NautilusCoupon.convert(couponApi)
        if (responseCoupon != null) {
            return responseCoupon
        }
    }

    return null
}
