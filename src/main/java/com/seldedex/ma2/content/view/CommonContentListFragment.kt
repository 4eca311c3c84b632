package com.seldedex.ma2.content.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.seldedex.ma2.content.R
import com.seldedex.ma2.content.viewmodel.CategoryListViewModel
import com.seldedex.ma2.content.viewmodel.CommonContentListViewModel
import com.seldedex.ma2.content.viewmodel.ContentEventBusViewModel

/**
 * コンテンツ一覧の1ページ: the contents of one category, or of all for the overall tab. It lives in
 * the pager or the single-category screen, which opens the detail screen and tells it when
 * categories changed.
 */
internal class CommonContentListFragment : AbstractContentListFragment(R.layout.fragment_content_list) {

    /** Null for the overall tab. */
    private val categoryId: Int? by lazy {
        arguments?.takeIf { it.containsKey(KEY_CATEGORY_ID) }?.getInt(KEY_CATEGORY_ID)
    }

    override val viewModel: CommonContentListViewModel by viewModels { CommonContentListViewModel.Factory(categoryId) }
    override val categoryViewModel: CategoryListViewModel by viewModels({ requireParentFragment() })
    private val eventBusViewModel: ContentEventBusViewModel by viewModels({ requireParentFragment() })

    override fun initContentListConfig(): ContentListConfig = object : ContentListConfig {
        override val listLoadingText = config.listLoadingText
        override val listErrorTitle = config.listLoadErrorTitle
        override val listErrorMessage = config.listLoadErrorMessage
        override val listReloadButtonText = config.listReloadButtonText
        override val listEmptyTitle = config.listEmptyStateTitle
        override val listEmptyMessage = config.listEmptyStateMessage
        override val listEmptyStateShowReloadButton = config.listEmptyStateShowReloadButton
    }

    override fun startContentDetailActivity(contentDetailActivityIntent: Intent) {
        (parentFragment as? ContentListFragmentLifecycle)?.contentListFragmentLifecycleObserver
            ?.startContentDetailActivity(contentDetailActivityIntent)
            ?: startActivity(contentDetailActivityIntent)
    }

    override fun addModifyCategoryIdList(categoryIdList: List<Int>) {
        super.addModifyCategoryIdList(categoryIdList)
        // A favourite changed here: the other pages showing these categories reload.
        eventBusViewModel.sendCategoryIdList(hashCode(), categoryIdList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        eventBusViewModel.categoryIdListEvent.observe(viewLifecycleOwner) { event ->
            // The overall tab shows every category, so any change reloads it.
            if (event.sender != hashCode() && (categoryId == null || categoryId in event.categoryIdList)) {
                pagingAdapter.refresh()
            }
        }
    }

    companion object {
        private const val KEY_CATEGORY_ID = "categoryId"

        /** The page of [category]; the overall tab (no parent) lists every content. */
        fun newInstance(category: CategoryForView) = CommonContentListFragment().apply {
            arguments = Bundle().apply {
                if (!category.isOverall) putInt(KEY_CATEGORY_ID, category.categoryId)
            }
        }
    }
}
