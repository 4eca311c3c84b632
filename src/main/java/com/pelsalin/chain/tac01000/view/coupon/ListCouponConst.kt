/*
 * Holds one shared category-id constant, -1, named CATEGORY_ID_NOT_DEFINE.
 */
package com.pelsalin.chain.tac01000.view.coupon

object ListCouponConst {
    const val CATEGORY_ID_NOT_DEFINE: Int = -1
}
