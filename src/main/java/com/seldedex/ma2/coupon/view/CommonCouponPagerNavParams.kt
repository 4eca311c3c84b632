/*
 * Builds and reads the pager's start bundle, in which a category is chosen by id or by alias.
 */
package com.seldedex.ma2.coupon.view

import android.os.Bundle
import com.seldedex.ma2.coupon.CouponCategory

/**
 * Arguments of the coupon list pager: the category tab to open first, by id or alias.
 */
class CommonCouponPagerNavParams private constructor(
    val isSelectedCategory: Boolean,
    val categoryId: Int?,
    val categoryAlias: String?,
) {
    companion object {
        private const val KEY_CATEGORY_ID = "categoryId"
        private const val KEY_CATEGORY_ALIAS = "categoryAlias"

        @JvmStatic
        fun createBundle(category: CouponCategory): Bundle = createBundle(category.categoryId)

        @JvmStatic
        fun createBundle(categoryId: Int): Bundle = Bundle().apply { putInt(KEY_CATEGORY_ID, categoryId) }

        @JvmStatic
        fun createBundle(categoryAlias: String): Bundle = Bundle().apply { putString(KEY_CATEGORY_ALIAS, categoryAlias) }

        /** No bundle, or one without either key, selects no category. */
        @JvmStatic
        fun parse(bundle: Bundle?): CommonCouponPagerNavParams {
            // containsKey is needed because getInt returns 0 for a missing key, which would look
            // like a chosen category 0.
            val categoryId = bundle?.takeIf { it.containsKey(KEY_CATEGORY_ID) }?.getInt(KEY_CATEGORY_ID)
            val categoryAlias = bundle?.getString(KEY_CATEGORY_ALIAS)
            // Both values are kept when both keys are set, and selection needs only one: a bundle
            // holding only alias "x" gives id null, alias "x", isSelectedCategory true.
            return CommonCouponPagerNavParams(
                isSelectedCategory = categoryId != null || categoryAlias != null,
                categoryId = categoryId,
                categoryAlias = categoryAlias
            )
        }
    }
}
