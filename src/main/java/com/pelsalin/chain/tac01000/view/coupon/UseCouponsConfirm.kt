/*
 * Sends an analytics tap event built from every coupon in the fetched list, not only the newly
 * selected ones. Each EventCoupon gets an empty third field. The flow then moves on to
 * transCouponBarcode.
 */
package com.pelsalin.chain.tac01000.view.coupon

import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.coupon.Coupon
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent

internal suspend fun CreateSdCouponListFragmentTab.useCouponsConfirm(
    listCreateSdCouponRemote: MutableList<Coupon>,
    listNewSelected: MutableList<Coupon>,
    couponsSorted: List<Coupon>
) {
    val eventCouponUse: MutableList<EventCoupon> =
        listCreateSdCouponRemote.map { it ->
            EventCoupon(
                it.couponId,
                it.couponTitle,
                "",
                it.couponType
            )
        }.toMutableList()

    NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.TapUseCoupons(eventCouponUse))

    transCouponBarcode(listNewSelected, couponsSorted)
}
