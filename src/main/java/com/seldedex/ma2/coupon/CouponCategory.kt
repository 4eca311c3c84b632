package com.seldedex.ma2.coupon

import com.seldedex.ma2.coupon.api.CouponCategoryItem

/**
 * クーポンカテゴリ. A root category is its own parent and has hierarchy 1.
 */
data class CouponCategory(
    val categoryId: Int,
    val parentCategoryId: Int?,
    val hierarchy: Int,
    val categoryName: String,
    val categoryImagePath: String?,
    val alias: String?,
    val sortNumber: Int?
) {
    companion object {
        internal fun parse(item: CouponCategoryItem): CouponCategory = CouponCategory(
            categoryId = item.categoryId,
            parentCategoryId = item.parentCategoryId,
            // A missing hierarchy counts as a root.
            hierarchy = item.hierarchy ?: 1,
            categoryName = item.categoryName,
            categoryImagePath = item.categoryImagePath,
            alias = item.alias,
            sortNumber = item.sortNo
        )
    }
}
