package com.pelsalin.chain.tac01000.view.coupon

import com.seldedex.ma2.coupon.Coupon
import com.pelsalin.chain.tac01000.database.CreateSdCouponDatabaseHelper

/**
 * クーポン詳細の画面を表示
 *
 * @param couponId  開くクーポンID
 * @param coupons   クーポン一覧
 */
internal suspend fun CreateSdCouponListFragmentTab.startCouponDetailFromInAppMessage(couponId: Int, coupons: List<Coupon>)  {
    // クーポン情報を取得
    val coupon = coupons.first()

    // ユーザーのクーポン情報を取得
    val selectedCoupon = CreateSdCouponDatabaseHelper.getCouponById(couponId)

    // クーポン詳細画面へ遷移
    startActivity(
        CreateSdCouponDetailActivity.createIntent(
            requireActivity(),
            coupon.couponId,
            coupon.couponType!!,
            coupon.exchangeId ?: 0,
            selectedCoupon?.isUsing() ?: false
        )
    )
}
