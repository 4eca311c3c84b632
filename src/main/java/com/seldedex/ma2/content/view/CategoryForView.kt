package com.seldedex.ma2.content.view

import com.seldedex.ma2.content.api.ContentCategoryItem

/**
 * 表示用のコンテンツカテゴリ. parentCategoryId null marks the overall ("all") tab; a category that
 * is its own parent is a root.
 */
data class CategoryForView(
    val categoryId: Int,
    val categoryName: String,
    val parentCategoryId: Int?,
    val hierarchy: Int = 1,
    val alias: String? = null,
) {
    internal constructor(item: ContentCategoryItem) : this(
        categoryId = item.categoryId,
        categoryName = item.categoryName,
        // A category the server sends without parent is a root: its own parent.
        parentCategoryId = item.parentCategoryId ?: item.categoryId,
        hierarchy = item.hierarchy ?: 1,
        alias = item.alias,
    )

    /** True for the overall tab, which lists the contents of every category. */
    val isOverall: Boolean get() = parentCategoryId == null

    companion object {
        /** Id of the overall tab (no real category has a negative id). */
        const val OVERALL_CATEGORY_ID = -1
    }
}
