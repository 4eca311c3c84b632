/*
 * Turns the category tab list into ViewPager2 pages, with one CommonCouponListFragment per entry.
 */
package com.seldedex.ma2.coupon.view

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * One coupon list page per category tab. The overall tab (parentCategoryId null) lists all coupons.
 */
internal class CommonCouponListFragmentStateAdapter(
    private val categoryList: List<CategoryForView>,
    fragment: Fragment,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = categoryList.size

    override fun createFragment(position: Int): Fragment {
        val category = categoryList[position]
        return CommonCouponListFragment.newInstance(if (category.parentCategoryId == null) null else category.categoryId)
    }

    /**
     * Stable ids let FragmentStateAdapter keep or drop pages when the list changes; the overall
     * tab uses Long.MIN_VALUE, which no Int id widened to Long can equal.
     */
    override fun getItemId(position: Int): Long = categoryList[position].let {
        if (it.parentCategoryId == null) Long.MIN_VALUE else it.categoryId.toLong()
    }

    /**
     * Must follow the same id rule as getItemId, or pages still in the list are recreated.
     */
    override fun containsItem(itemId: Long): Boolean = categoryList.any {
        (if (it.parentCategoryId == null) Long.MIN_VALUE else it.categoryId.toLong()) == itemId
    }
}
