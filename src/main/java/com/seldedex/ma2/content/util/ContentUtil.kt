package com.seldedex.ma2.content.util

import com.seldedex.ma2.content.view.CategoryForView
import com.seldedex.ma2.content.view.ContentForView

/**
 * Helpers of the content screens.
 */
internal object ContentUtil {

    /**
     * Names of the categories of [content], in the order of its category ids. An id with no match
     * adds nothing; no ids or an empty [categoryList] give an empty list.
     */
    internal fun convertCategoryNameList(content: ContentForView, categoryList: List<CategoryForView>): List<String> {
        val ids = content.categoryIds
        if (ids.isNullOrEmpty() || categoryList.isEmpty()) return listOf()
        return ids.flatMap { id -> categoryList.filter { it.categoryId == id }.map { it.categoryName } }
    }
}
