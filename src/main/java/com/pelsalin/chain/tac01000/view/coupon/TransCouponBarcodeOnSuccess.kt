/*
 * After a successful barcode step, resets the used coupons in the database and opens the barcode
 * screen with their barcode list as an intent extra. The loading indicator is hidden just before
 * the screen starts.
 */
package com.pelsalin.chain.tac01000.view.coupon

import android.content.Intent
import com.seldedex.ma2.coupon.Coupon
import com.pelsalin.chain.tac01000.database.CreateSdCouponDatabaseHelper
import java.io.Serializable

private suspend fun CreateSdCouponListFragmentTab.transCouponBarcodeOnSuccess(
    couponUseCombine: List<Coupon>
) {
    CreateSdCouponDatabaseHelper.resetCouponAfterUse(couponUseCombine)
    val intent = Intent(requireActivity(), CreateSdCouponBarcodeActivity::class.java)
    intent.putExtra(
        "JxLWuEHy6RuB",
        getCouponBarcodeList(couponUseCombine) as Serializable
    )
    showLoading(false)
    startActivity(intent)
}
