package com.pelsalin.chain.tac01000.view.coupon

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime

/**
 * Data Model for saving coupon in Database.
 * @param couponId :Coupon ID
 * @param isSelected :Selected or not
 * @param useDate :Using date time
 * @param isCancelCouponUsing :Cancel coupon using
 * @constructor Creates Create Coupon Data (DB)
 */
data class CreateSdCouponDB(val couponId: Int, var isSelected: Boolean = false, var useDate: NautilusZonedDateTime?, var isCancelCouponUsing: Boolean = false)
