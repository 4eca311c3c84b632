package com.seldedex.ma2.coupon

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.coupon.api.CommonCouponListItem
import com.seldedex.ma2.coupon.api.FavoriteShopCouponListRequest
import com.seldedex.ma2.coupon.api.PrivateCouponListRequest
import com.seldedex.ma2.coupon.api.PrizeCouponListRequest
import com.seldedex.ma2.coupon.api.PrizeCouponListResponse
import kotlinx.coroutines.coroutineScope

object NautilusCoupon {

    //region Favorite Shop Coupon
    public suspend fun getFavoriteShopCouponList(
        couponIdList: List<Int>?,
        checkDateTime: NautilusZonedDateTime?,
        searchWord: String?,
        categoryIdList: List<Int>?,
        limit: Int?,
        offset: Int?,
        useCache: Boolean?,
        sortKeys: List<CouponSortKey>?
    ): List<CommonCouponListItem> = coroutineScope {
        // A null result from the wrapper becomes an empty list, so callers cannot tell a missing
        // response from a response with no coupons.
        getCouponIgnoreRequiresLoginError {
            // The second request parameter is left at its default value
            val request = FavoriteShopCouponListRequest(
                nautilusAppInfo.appVersion,
                localeDescription = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId,
                couponIdList = couponIdList,
                checkDateTime = checkDateTime?.getDateTimeString(),
                searchWord = searchWord,
                categoryIdList = categoryIdList,
                limit = limit,
                offset = offset,
                useCache = if (useCache == true) 1 else 0,
                sortKeys = sortKeys?.let{ convert(it) })
            // The request is built inside the wrapped block, so anything thrown while converting
            // sort keys also runs under the wrapper. useCache is sent as 1 only when it is true;
            // false and null both send 0.
            apiClient.getFavoriteShopCouponList(request)
        }?.items ?: emptyList()
    }
    //endregion


    //region Private Coupon
    public suspend fun getPrivateCouponList(
        couponIdList: List<Int>?,
        checkDateTime: NautilusZonedDateTime?,
        searchWord: String?,
        categoryIdList: List<Int>?,
        limit: Int?,
        offset: Int?,
        useCache: Boolean?,
        sortKeys: List<CouponSortKey>?
    ): List<CommonCouponListItem> = coroutineScope {
        // Same rule as the favorite shop list: a null result from the wrapper becomes an empty
        // list.
        getCouponIgnoreRequiresLoginError {
            // The second request parameter is left at its default value
            val request = PrivateCouponListRequest(
                nautilusAppInfo.appVersion,
                localeDescription = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId,
                couponIdList = couponIdList,
                checkDateTime = checkDateTime?.getDateTimeString(),
                searchWord = searchWord,
                categoryIdList = categoryIdList,
                limit = limit,
                offset = offset,
                useCache = if (useCache == true) 1 else 0,
                sortKeys = sortKeys?.let{ convert(it) })
            apiClient.getPrivateCouponList(request)
        }?.items ?: emptyList()
    }
    //endregion


    //region Prize Coupon
    public suspend fun getPrizeCouponList(
        checkDateTime: NautilusZonedDateTime?,
        searchWord: String?,
        categoryIdList: List<Int>?,
        limit: Int?,
        offset: Int?,
        useCache: Boolean?,
        sortKeys: List<CouponSortKey>?,
        prizeCouponIdList: List<NautilusCouponIdInfo>?
    ): PrizeCouponListResponse? = coroutineScope {
        // Unlike the two list functions, a null result is passed to the caller unchanged, so
        // callers must handle a null response.
        getCouponIgnoreRequiresLoginError {
            // The second request parameter and the coupon id list are left at their default values
            val request = PrizeCouponListRequest(
                nautilusAppInfo.appVersion,
                localeDescription = nautilusAppInfo.localeDescription,
                osVersion = nautilusAppInfo.osVersion,
                shopAccountAppId = shopAccountAppId,
                cId = cId,
                pId = pId,
                checkDateTime = checkDateTime?.getDateTimeString(),
                searchWord = searchWord,
                categoryIdList = categoryIdList,
                limit = limit,
                offset = offset,
                useCache = if (useCache == true) 1 else 0,
                sortKeys = sortKeys?.let{ convert(it) },
                prizeCouponIdList = prizeCouponIdList?.let { convertPrizeCouponId(it) })
            // Null sortKeys, prizeCouponIdList and checkDateTime stay null rather than being
            // converted, so an empty list and a null list can reach the request differently.
            apiClient.getPrizeCouponList(request)
        }
    }
    //endregion
}
