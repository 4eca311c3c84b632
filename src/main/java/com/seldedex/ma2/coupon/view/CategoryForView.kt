package com.seldedex.ma2.coupon.view

import com.seldedex.ma2.coupon.CouponCategory

/**
 * 表示用のクーポンカテゴリ. parentCategoryId null marks the overall ("all") tab; a category that
 * is its own parent is a root. [childCategoryList] is filled by CouponUtil.appendParentNode.
 */
data class CategoryForView(
    val categoryId: Int,
    val parentCategoryId: Int?,
    val categoryImagePath: String?,
    val categoryName: String,
    val hierarchy: Int,
    val alias: String?,
    val childCategoryList: MutableList<CategoryForView> = mutableListOf(),
) {
    constructor(category: CouponCategory) : this(
        category.categoryId,
        category.parentCategoryId,
        category.categoryImagePath,
        category.categoryName,
        category.hierarchy,
        category.alias
    )
}
