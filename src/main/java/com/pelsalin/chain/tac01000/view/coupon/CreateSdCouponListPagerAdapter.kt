/*
 * Feeds a ViewPager one coupon list page per category, plus a leading page for all coupons.
 * Position 0 uses category id -1 and a fixed title, and position n uses categoryList[n - 1]. Live
 * fragments are kept in a registry keyed by position, so other code can reach the page on screen.
 */
package com.pelsalin.chain.tac01000.view.coupon

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.seldedex.ma2.coupon.CouponCategory

class CreateSdCouponListPagerAdapter(
    fragmentManager: FragmentManager,
    private val categoryList: List<CouponCategory>
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val registeredFragments = SparseArray<CreateSdCouponListFragment>()

    /**
     * One page more than there are categories, because of the leading page at position 0.
     */
    override fun getCount() = categoryList.size + 1

    override fun getItem(position: Int): Fragment {
        val categoryId = if (position == 0)
            -1
        else
            categoryList[position - 1].categoryId

        return CreateSdCouponListFragment.newInstance(categoryId)
    }

    override fun getPageTitle(position: Int): CharSequence? =
        if (position == 0)
            "すべて"
        else
            categoryList[position - 1].categoryName

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as CreateSdCouponListFragment
        // The fragment is stored on create and dropped in destroyItem, so the registry only holds
        // pages the state adapter currently has alive.
        registeredFragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        registeredFragments.remove(position)
        super.destroyItem(container, position, obj)
    }

    /**
     * Returns null for positions that are not instantiated right now, so callers must handle a
     * missing page.
     */
    fun getCurrentFragment(position: Int): CreateSdCouponListFragment? {
        return registeredFragments[position]
    }
}
