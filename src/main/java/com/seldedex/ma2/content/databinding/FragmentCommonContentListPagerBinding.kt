/*
 * Holds typed references to the views of the pager list layout. inflate creates the layout
 * detached, adds it to the parent only when asked, then hands the root to bind, which looks up
 * each child by id. The private constructor leaves these two factories as the only way to get an
 * instance.
 */
package com.seldedex.ma2.content.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.tabs.TabLayout
import com.seldedex.ma2.content.R
import com.seldedex.ma2.view.NautilusListStateView

/**
 * View binding of layout fragment_common_content_list_pager.
 */
class FragmentCommonContentListPagerBinding private constructor(
    private val rootView: LinearLayout,
    val toolbar: MaterialToolbar,
    val tabLayout: TabLayout,
    val pagerContainer: FrameLayout,
    val pager: ViewPager2,
    val listStateView: NautilusListStateView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCommonContentListPagerBinding {
            // Inflating with attach false returns the layout root itself, which bind needs to cast
            // to LinearLayout.
            val root = inflater.inflate(R.layout.fragment_common_content_list_pager, parent, false)
            // With a null parent the view is created but not attached, even if attachToParent is
            // true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentCommonContentListPagerBinding = FragmentCommonContentListPagerBinding(
            rootView as LinearLayout,
            rootView.findViewById(R.id.toolbar),
            rootView.findViewById(R.id.tab_layout),
            rootView.findViewById(R.id.pager_container),
            rootView.findViewById(R.id.pager),
            rootView.findViewById(R.id.list_state_view),
        )
    }
}
