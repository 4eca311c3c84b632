package com.seldedex.ma2.content.view

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * One content list page per category tab. [categoryList] is changed in place by the pager, which
 * then calls notifyDataSetChanged; pages are kept by category id.
 */
internal class CommonContentListFragmentStateAdapter(
    private val categoryList: List<CategoryForView>,
    fragment: Fragment,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = categoryList.size

    override fun createFragment(position: Int): Fragment = CommonContentListFragment.newInstance(categoryList[position])

    override fun getItemId(position: Int): Long = categoryList[position].categoryId.toLong()

    override fun containsItem(itemId: Long): Boolean = categoryList.any { it.categoryId.toLong() == itemId }
}
