package com.seldedex.ma2.content.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Tells the content list pages which categories changed, so the pages showing them reload.
 */
internal class ContentEventBusViewModel : ViewModel() {

    /** One change: who sent it (-1: the detail screen) and the categories touched. */
    data class CategoryIdListEvent(val sender: Int, val categoryIdList: List<Int>)

    private val _categoryIdListEvent = MutableLiveData<CategoryIdListEvent>()
    val categoryIdListEvent: LiveData<CategoryIdListEvent> get() = _categoryIdListEvent

    fun sendCategoryIdList(sender: Int, categoryIdList: List<Int>) {
        _categoryIdListEvent.value = CategoryIdListEvent(sender, categoryIdList)
    }
}
