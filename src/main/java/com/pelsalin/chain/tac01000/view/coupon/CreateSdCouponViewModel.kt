/*
 * Serves the coupon screen. It orders coupon lists, fetches coupon categories, and publishes
 * results and a reload-tracking signal through shared flows. sortCouponToUse groups coupons by
 * type and uses splitStatusCoupon to split each group by sortNumber. getCouponCategories turns the
 * NautilusCoupon callback into a coroutine and keeps its Job so that overlapping calls are
 * dropped.
 */
package com.pelsalin.chain.tac01000.view.coupon

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponCategory
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.NautilusCoupon
import com.pelsalin.chain.tac01000.utils.extensions.resumeIfActive
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class CreateSdCouponViewModel : ViewModel() {
    private var loadCouponCategoriesJob: Job? = null
    /**
     * This flow has no replay or buffer, so emit waits for current collectors and the value is
     * lost if none are subscribed.
     */
    private val _trackingReloadFloating = MutableSharedFlow<Unit>()

    val trackingReloadFloating: SharedFlow<Unit> = _trackingReloadFloating

    fun trackReloadFloating() {
        viewModelScope.launch {
            _trackingReloadFloating.emit(Unit)
        }
    }

    /**
     * Coupons whose type is not PRIZE, PRIVATE or COMMON are left out. For example, common A
     * (sortNumber 1), prize B (sortNumber 10) and private C (sortNumber 2) come out as C, A, B.
     */
    fun sortCouponToUse(data: List<Coupon>): List<Coupon> {
        val couponList = ArrayList<Coupon>()
        val map = data.groupBy { it.couponType }
        val allPrizeCoupon = splitStatusCoupon(map[CouponType.PRIZE] ?: emptyList())
        val allPrivateCoupon = splitStatusCoupon(map[CouponType.PRIVATE] ?: emptyList())
        val allCommonCoupon = splitStatusCoupon(map[CouponType.COMMON] ?: emptyList())

        couponList.addAll(allPrizeCoupon.first)
        couponList.addAll(allPrivateCoupon.first)
        couponList.addAll(allCommonCoupon.first)
        couponList.addAll(allPrizeCoupon.second)
        couponList.addAll(allPrivateCoupon.second)
        couponList.addAll(allCommonCoupon.second)
        return couponList
    }

    private fun splitStatusCoupon(coupons: List<Coupon>): Pair<List<Coupon>, List<Coupon>> {
        val newAvailableCoupon = mutableListOf<Coupon>()
        val useUpCoupon = mutableListOf<Coupon>()
        coupons.forEach {
            // A sortNumber of 10 sends the coupon to the second list and any other value to the
            // first, and input order is kept in both.
            if (it.sortNumber == 10) {
                useUpCoupon.add(it)
            } else {
                newAvailableCoupon.add(it)
            }
        }
        return Pair(newAvailableCoupon, useUpCoupon)
    }

    private val _couponCategories = MutableSharedFlow<List<CouponCategory>>()
    val couponCategories = _couponCategories.asSharedFlow()

    fun getCouponCategories() {
        // A null or finished job lets a new fetch start, while a running one makes this call do
        // nothing.
        val isActiveJob = loadCouponCategoriesJob?.isActive ?: false
        if (isActiveJob) {
            return
        }

        loadCouponCategoriesJob = viewModelScope.launch {
            val couponCategories = suspendCancellableCoroutine<List<CouponCategory>> {
                NautilusCoupon.getCouponCategoryList(object :
                    NautilusCoupon.CategoryListResponseListener {
                    override fun onSuccess(result: MutableList<CouponCategory>) {
                        it.resumeIfActive(result)
                    }

                    // Both failure paths yield an empty list, so collectors still get an emission
                    // but cannot tell a failure from having no categories.
                    override fun onFailure(e: Exception) {
                        it.resumeIfActive(emptyList())
                    }

                    override fun onApiProcessFailure(error: CouponApiError) {
                        it.resumeIfActive(emptyList())
                    }
                })
            }

            _couponCategories.emit(couponCategories)
        }


    }
}
