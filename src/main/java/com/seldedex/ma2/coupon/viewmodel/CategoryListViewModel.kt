/*
 * Fetches the coupon categories on the IO dispatcher and builds them into a tree. The tree is
 * published flattened, with loading true for the length of the request. Each call ends in a
 * GET_CATEGORY_LIST RequestResult marked succeeded or failed.
 */
package com.seldedex.ma2.coupon.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.util.CouponUtil
import com.seldedex.ma2.coupon.view.CategoryForView
import com.seldedex.ma2.coupon.view.CouponRequestType
import com.seldedex.ma2.tools.livedata.RequestResult
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * クーポンカテゴリ一覧. [categoryList] is flat, each root followed by its subcategories.
 */
internal class CategoryListViewModel : ViewModel() {

    /**
     * True from the start of fetchCategoryList until its result has been posted.
     */
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    private val _requestResult = MutableLiveData<RequestResult?>()
    val requestResult: LiveData<RequestResult?> get() = _requestResult

    private val _categoryList = MutableLiveData<List<CategoryForView>>()
    val categoryList: LiveData<List<CategoryForView>> get() = _categoryList

    fun fetchCategoryList() {
        // Set before the launch so observers see loading at once.
        _loading.value = true
        viewModelScope.launch {
            // runCatching turns any failure of the fetch into a result handled below, so nothing
            // is thrown into the scope.
            val result = withContext(Dispatchers.IO) { runCatching { NautilusCoupon.fetchCouponCategoryList() } }
            result.onSuccess { categories ->
                val roots = mutableListOf<CategoryForView>()
                // Items reach CouponUtil.appendParentNode in ascending hierarchy order; a stable
                // sort keeps the server order for ties. An item it rejects is logged and left out
                // of roots, so it never reaches the list.
                categories.map { CategoryForView(it) }.sortedBy { it.hierarchy }.forEach { item ->
                    if (!CouponUtil.appendParentNode(item, roots)) {
                        Plank.w("coupon category ${item.categoryId} has no parent: dropped")
                    }
                }
                // Depth first: roots A (children A1, A2) and B give A, A1, A2, B.
                _categoryList.value = flatten(roots)
                _requestResult.value = RequestResult(
                    requestType = CouponRequestType.GET_CATEGORY_LIST.typeValue,
                    resultStatus = ResultStatus.SUCCEEDED
                )
            }.onFailure { t ->
                Plank.de(t)
                // message holds the server's error text when CouponApiError.parse finds one, else
                // null. A Throwable that is not an Exception is wrapped.
                _requestResult.value = RequestResult(
                    requestType = CouponRequestType.GET_CATEGORY_LIST.typeValue,
                    resultStatus = ResultStatus.FAILED,
                    message = CouponApiError.parse(t)?.errorMessage,
                    exception = t as? Exception ?: Exception(t)
                )
            }
            // Runs after either branch. Plain .value assignments work because viewModelScope
            // resumes on the main thread.
            _loading.value = false
        }
    }

    /**
     * Recurses once per tree level, and an empty child list ends it.
     */
    private fun flatten(nodes: List<CategoryForView>): List<CategoryForView> =
        nodes.flatMap { listOf(it) + flatten(it.childCategoryList) }
}
