/*
 * Holds typed references to the views of the fragment_coupon_pager layout: a LinearLayout root
 * with a toolbar, a tab layout, a ViewPager2 and a list state view. inflate builds the view tree
 * and hands it to bind, which looks up each child once by id so callers can reach them as
 * properties.
 */
package com.seldedex.ma2.coupon.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.seldedex.ma2.coupon.R
import com.seldedex.ma2.view.NautilusListStateView

/**
 * View binding of layout fragment_coupon_pager.
 */
class FragmentCouponPagerBinding private constructor(
    private val rootView: LinearLayout,
    val toolbar: MaterialToolbar,
    val tabLayout: TabLayout,
    val pager: ViewPager2,
    val listStateView: NautilusListStateView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCouponPagerBinding {
            // Inflated without attaching so that the layout's own root comes back (attaching would
            // return the parent). The root is then added by hand when attachToParent is set.
            val root = inflater.inflate(R.layout.fragment_coupon_pager, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * bind casts the root to LinearLayout, so it only accepts a view whose root is of that
         * type.
         */
        @JvmStatic
        fun bind(rootView: View): FragmentCouponPagerBinding = FragmentCouponPagerBinding(
            rootView as LinearLayout,
            rootView.findViewById<MaterialToolbar>(R.id.toolbar),
            rootView.findViewById<TabLayout>(R.id.tab_layout),
            rootView.findViewById<ViewPager2>(R.id.pager),
            rootView.findViewById<NautilusListStateView>(R.id.list_state_view),
        )
    }
}
