/*
 * Delegates straight to useCoupons; being a suspend function, it must be called from a coroutine.
 */
package com.pelsalin.chain.tac01000.view.coupon

/**
 * クーポンの使用処理を実行
 */
suspend fun CreateSdCouponListFragmentTab.useCouponsOnViewCreated() {
    useCoupons()
}
