/*
 * Loads the content categories and turns them into the ordered tab list. fetchCategoryList raises
 * loading and fetches on the IO dispatcher. On success it publishes the optional overall tab
 * followed by the server categories arranged by tree, then a SUCCEEDED result. On failure it logs
 * and publishes FAILED with any parsed API error message. loading drops after either outcome.
 */
package com.seldedex.ma2.content.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.content.ContentApiError
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.view.CategoryForView
import com.seldedex.ma2.content.view.ContentRequestType
import com.seldedex.ma2.tools.livedata.RequestResult
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * コンテンツカテゴリ一覧 (the pager's tabs). [categoryList] starts with the overall tab when the
 * config shows it, then each root category followed by its subcategories.
 */
internal class CategoryListViewModel : ViewModel() {

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    private val _requestResult = MutableLiveData<RequestResult?>()
    val requestResult: LiveData<RequestResult?> get() = _requestResult

    /**
     * Replaced only on success; after a failed fetch it keeps the previous list.
     */
    private val _categoryList = MutableLiveData<List<CategoryForView>>()
    val categoryList: LiveData<List<CategoryForView>> get() = _categoryList

    fun fetchCategoryList() {
        _loading.value = true
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { runCatching { NautilusContent.getContentCategoryList() } }
            result.onSuccess { items ->
                val config = NautilusContent.config
                // The config is read when the result arrives, not when the fetch starts.
                val overall = if (config.listShowOverallContentCategoryTab) {
                    listOf(CategoryForView(CategoryForView.OVERALL_CATEGORY_ID, config.listOverallContentCategoryName, null, 0))
                } else {
                    emptyList()
                }
                _categoryList.value = overall + tree(items.map { CategoryForView(it) })
                _requestResult.value = RequestResult(
                    requestType = ContentRequestType.GET_CATEGORY_LIST.typeValue,
                    resultStatus = ResultStatus.SUCCEEDED
                )
            }.onFailure { t ->
                Plank.de(t)
                _requestResult.value = RequestResult(
                    requestType = ContentRequestType.GET_CATEGORY_LIST.typeValue,
                    resultStatus = ResultStatus.FAILED,
                    message = ContentApiError.parse(t)?.errorMessage,
                    exception = t
                )
            }
            // Runs after either branch, since runCatching keeps a failure from leaving the
            // coroutine.
            _loading.value = false
        }
    }

    /**
     * Roots (own parent) in server order, each followed by its descendants; a category whose
     * parent is missing is dropped.
     */
    private fun tree(categories: List<CategoryForView>): List<CategoryForView> {
        // Depth-first: each child is followed by all its own descendants before its next sibling.
        // Excluding the parent itself keeps a root, whose parent id is its own id, from recursing
        // into itself forever.
        fun childrenOf(parent: CategoryForView): List<CategoryForView> = categories
            .filter { it.parentCategoryId == parent.categoryId && it.categoryId != parent.categoryId }
            .flatMap { listOf(it) + childrenOf(it) }
        // Example: ids 1 (parent 1), 2 (parent 1), 3 (parent 2) and 4 (parent 9) give 1, 2, 3.
        // Category 4 has no root above it and is dropped.
        return categories.filter { it.parentCategoryId == it.categoryId }.flatMap { listOf(it) + childrenOf(it) }
    }
}
