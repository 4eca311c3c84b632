package com.seldedex.ma2.appnavigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

/**
 * Tab destination that shows, as its child, the fragment registered for its screen name.
 */
class NautilusNavigationTabFragment : Fragment() {

    /** The child's container id, kept while the tab is away so the child finds it again. */
    private var containerId = View.NO_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        containerId = savedInstanceState?.getInt(KEY_CONTAINER_ID) ?: ViewCompat.generateViewId()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            id = containerId
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored child is kept; only a fresh tab creates its screen.
        if (childFragmentManager.findFragmentByTag(CHILD_TAG) != null) return
        val screenName = arguments?.getString(ARG_SCREEN_NAME) ?: return
        val child = NautilusNavigation.createFragment(requireContext(), screenName) ?: return
        childFragmentManager.beginTransaction()
            .replace(view.id, child, CHILD_TAG)
            .commit()
    }

    companion object {
        const val ARG_SCREEN_NAME = "nautilusScreenName"
        private const val CHILD_TAG = "nautilusTabContent"
        private const val KEY_CONTAINER_ID = "nautilusTabContainerId"
    }
}
