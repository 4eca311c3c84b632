package com.seldedex.ma2.coupon

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.api.PrizeCouponListResponse

/**
 * The prize coupon list request as a block, to run under
 * [NautilusCoupon.getCouponIgnoreRequiresLoginError].
 */
internal fun prizeCouponListBlock(
    checkDateTime: NautilusZonedDateTime?,
    searchWord: String?,
    categoryIdList: List<Int>?,
    limit: Int?,
    offset: Int?,
    useCache: Boolean?,
    sortKeys: List<CouponSortKey>?,
    prizeCouponIdList: List<NautilusCouponIdInfo>?
): suspend () -> PrizeCouponListResponse? = {
    NautilusCoupon.getPrizeCouponList(
        checkDateTime, searchWord, categoryIdList, limit, offset, useCache, sortKeys, prizeCouponIdList
    )
}
