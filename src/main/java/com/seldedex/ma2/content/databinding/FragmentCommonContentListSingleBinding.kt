/*
 * Binds the single list layout the same way: inflate without attaching, optionally add to the
 * parent, then bind finds the toolbar, container and state view by id.
 */
package com.seldedex.ma2.content.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.content.R
import com.seldedex.ma2.view.NautilusListStateView

/**
 * View binding of layout fragment_common_content_list_single.
 */
class FragmentCommonContentListSingleBinding private constructor(
    private val rootView: LinearLayout,
    val toolbar: MaterialToolbar,
    val container: FrameLayout,
    val stateView: NautilusListStateView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentCommonContentListSingleBinding {
            val root = inflater.inflate(R.layout.fragment_common_content_list_single, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The cast fails with ClassCastException if the layout root is not a LinearLayout; the ids
         * looked up here differ from the pager layout's, such as state_view instead of
         * list_state_view.
         */
        @JvmStatic
        fun bind(rootView: View): FragmentCommonContentListSingleBinding = FragmentCommonContentListSingleBinding(
            rootView as LinearLayout,
            rootView.findViewById(R.id.toolbar),
            rootView.findViewById(R.id.container),
            rootView.findViewById(R.id.state_view),
        )
    }
}
