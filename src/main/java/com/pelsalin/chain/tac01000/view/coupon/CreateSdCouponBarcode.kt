/*
 * Serializable holder for a barcode coupon's display values, with a mutable timer that is set
 * after construction.
 */
package com.pelsalin.chain.tac01000.view.coupon

import android.os.CountDownTimer
import com.seldedex.ma2.coupon.CouponUseType
import java.io.Serializable

class CreateSdCouponBarcode(
    val couponTitle: String?,
    val couponCode: String?,
    val barcodeText: String?,
    val useDate: String?,
    val useType: CouponUseType?,
    val sortNumber: Int?,
    val couponImages :String?
) : Serializable {

    /** タイマー */
    var timer: CountDownTimer? = null
}
