/*
 * Finds the category that the single-category list should show and publishes it together with a
 * load state. loadCategory either builds the overall category locally or fetches the category list
 * off the main thread and matches it. On success the state is set before the category. Failures
 * become a load state chosen by exception type. The factory passes its constructor values straight
 * through, and configProvider reads the module config.
 */
package com.seldedex.ma2.content.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.config.NautilusContentConfig
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.ListLoadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Resolves the category of the single-category list: by [categoryAlias] first, else by
 * [categoryId]; neither given means every content (the overall category). A category that does not
 * exist leaves [targetCategory] unset and [stateLoading] EMPTY (the invalid-category texts).
 */
internal class CommonContentListSingleViewModel(
    private val categoryAlias: String?,
    private val categoryId: Int?,
    private val config: NautilusContentConfig,
) : ViewModel() {

    /**
     * Goes through LOADING while fetching, then ends as LOADED, EMPTY, UNINITIALIZED, RESTRICTED
     * or ERROR.
     */
    private val _stateLoading = MutableLiveData<ListLoadState>()
    val stateLoading: LiveData<ListLoadState> get() = _stateLoading

    /**
     * Set only when a category is found. Its value is also the guard that makes loadCategory run
     * once.
     */
    private val _targetCategory = MutableLiveData<CategoryForView>()
    val targetCategory: LiveData<CategoryForView> get() = _targetCategory

    fun loadCategory() {
        // Resolved once: a recreated view keeps the list already shown.
        if (_targetCategory.value != null) return
        // The overall category uses OVERALL_CATEGORY_ID, the configured name, a null parent and
        // hierarchy 0, so isOverall is true for it.
        if (categoryAlias == null && categoryId == null) {
            _targetCategory.value = CategoryForView(CategoryForView.OVERALL_CATEGORY_ID, config.listOverallContentCategoryName, null, 0)
            _stateLoading.value = ListLoadState.LOADED
            return
        }
        _stateLoading.value = ListLoadState.LOADING
        viewModelScope.launch {
            // runCatching on the IO dispatcher turns a thrown fetch into a failure. The handlers
            // then run back in viewModelScope, where LiveData values can be set directly.
            val result = withContext(Dispatchers.IO) { runCatching { NautilusContent.getContentCategoryList() } }
            result.onSuccess { items ->
                val categories = items.map { CategoryForView(it) }
                // An alias that matches nothing falls back to the id. For example, a missing alias
                // and a present id 5 select category 5.
                val found = categoryAlias?.let { alias -> categories.firstOrNull { it.alias == alias } }
                    ?: categoryId?.let { id -> categories.firstOrNull { it.categoryId == id } }
                if (found == null) {
                    _stateLoading.value = ListLoadState.EMPTY
                } else {
                    _stateLoading.value = ListLoadState.LOADED
                    _targetCategory.value = found
                }
            }.onFailure { t ->
                Plank.de(t)
                // Uninitialised module and illegal state get their own screens. Any other error
                // shows the generic error state.
                _stateLoading.value = when (t) {
                    is NautilusUninitializedException -> ListLoadState.UNINITIALIZED
                    is NautilusIllegalStateException -> ListLoadState.RESTRICTED
                    else -> ListLoadState.ERROR
                }
            }
        }
    }
}

/**
 * Factory of [CommonContentListSingleViewModel].
 */
internal class CommonContentListSingleViewModelFactory(
    private val categoryAlias: String?,
    private val categoryId: Int?,
    private val config: NautilusContentConfig,
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked: any requested class gets this view model.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CommonContentListSingleViewModel(categoryAlias, categoryId, config) as T
}

/** The content module's config, as the content screens read it. */
internal fun configProvider(): NautilusContentConfig = NautilusContent.config
