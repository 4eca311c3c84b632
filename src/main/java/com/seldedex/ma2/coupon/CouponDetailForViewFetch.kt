/*
 * Picks the NautilusCoupon list call by coupon type for a single id and wraps each converted
 * coupon in CouponForView. It returns the first one whose view type is not INVALID, or null when
 * none qualifies.
 */
package com.seldedex.ma2.coupon

import com.seldedex.ma2.coupon.view.CouponForView
import com.seldedex.ma2.coupon.view.CouponViewType

/**
 * サーバーからクーポンの詳細を表示用に取得するコルーチンメソッドです。
 */
suspend fun couponDetailForViewFetch(
    couponType: CouponType, couponId: Int, exchangeId: Int?
): CouponForView? {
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
        // Unlike couponDetailFetch, a prize lookup with no exchange id throws
        // IllegalArgumentException instead of returning null.
        CouponType.PRIZE -> {
            exchangeId?.let {
                NautilusCoupon.getPrizeCouponList(
                    prizeCouponIdList = listOf(NautilusCouponIdInfo(couponId, it))
                )
            } ?: throw IllegalArgumentException()
        }
        CouponType.FAVORITE_SHOP -> {
            NautilusCoupon.getFavoriteShopCouponList(
                couponIdList = listOf(couponId)
            )
        }
    }

    // mapNotNull drops entries that convert cannot handle before the INVALID check runs. For
    // example, with entries [invalid, valid], the second one is returned.
    return couponApiResponseList.mapNotNull { couponApi ->
        NautilusCoupon.convert(couponApi)?.let { CouponForView(it) }
    }.firstOrNull { it.couponViewType != CouponViewType.INVALID }
}
