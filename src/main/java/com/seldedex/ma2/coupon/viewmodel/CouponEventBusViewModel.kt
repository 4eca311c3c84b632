package com.seldedex.ma2.coupon.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Tells the coupon list pages which categories changed, so the pages showing them reload.
 */
internal class CouponEventBusViewModel : ViewModel() {

    /** One change: who sent it and the categories touched. */
    data class CategoryIdListEvent(val sender: Int, val categoryIdList: List<Int>)

    private val _categoryIdListEvent = MutableLiveData<CategoryIdListEvent>()
    val categoryIdListEvent: LiveData<CategoryIdListEvent> get() = _categoryIdListEvent

    fun sendCategoryIdList(sender: Int, categoryIdList: List<Int>) {
        _categoryIdListEvent.value = CategoryIdListEvent(sender, categoryIdList)
    }
}
