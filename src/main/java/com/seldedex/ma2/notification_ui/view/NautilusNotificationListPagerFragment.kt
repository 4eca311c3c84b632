/*
 * Builds the tabbed notification history screen inside a view binding that is valid only between
 * onCreateView and onDestroyView. onViewCreated colours the screen from NautilusView.color, sets
 * the toolbar title from the module config and shows a back arrow only when the host activity can
 * go back. A ViewPager2 gets its pages from the state adapter, and every page selection sends an
 * analytics event built from that page's push type. Tabs are shown and linked to the pager only
 * when the adapter reports more than one page. In that case the selected tab's text is bold and
 * the others are normal.
 */
package com.seldedex.ma2.notification_ui.view

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.config.NautilusNotificationUiConfig
import com.seldedex.ma2.notification_ui.databinding.FragmentNautilusNotificationListPagerBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.FragmentUtils
import com.seldedex.ma2.view.ktx.setup

internal class NautilusNotificationListPagerFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): NautilusNotificationListPagerFragment {
            return NautilusNotificationListPagerFragment()
        }
    }

    private var _binding: FragmentNautilusNotificationListPagerBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated and read each time the view is recreated.
     */
    private lateinit var config: NautilusNotificationUiConfig
    /**
     * Must be set before the page-change callback fires, since sendShowPushListEvent reads it.
     */
    private lateinit var adapter: NautilusNotificationListPagerFragmentStateAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNautilusNotificationListPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        config = NautilusNotificationUi.config

        // Design system
        binding.root.setBackgroundColor(NautilusView.color.foundation)

        // Header
        val activity = (requireActivity() as? AppCompatActivity)
        binding.appbarLayout.setBackgroundColor(NautilusView.color.topBar)
        binding.toolbar.let { toolbar ->
            toolbar.title = config.historyListScreenTitle
            toolbar.setTitleTextColor(NautilusView.color.onTopBar)

            // activity is null when the host is not an AppCompatActivity; then no arrow or click
            // handler is installed.
            if (activity != null && ActivityUtils.canGoBack(activity)) {
                toolbar.navigationIcon = NautilusColor.getNavigationBackArrowDrawable(toolbar.resources)
                toolbar.setNavigationOnClickListener {
                    // Delegates to the host, which for the activities in this package finishes the
                    // screen.
                    activity.onSupportNavigateUp()
                }
            }
        }

        // Body
        adapter = NautilusNotificationListPagerFragmentStateAdapter(this)
        binding.pager.let {
            it.setBackgroundColor(NautilusView.color.foundationLow)
            it.adapter = adapter
            // Each selected page sends one event, whether it was reached by swipe or by tab tap.
            it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    sendShowPushListEvent(position)
                }
            })
        }

        // NOTE: Tab表示を有効にするか、有効数は最低2とする
        val enableTab = 1 < adapter.itemCount
        binding.tabLayout.visibility = if (enableTab) View.VISIBLE else View.GONE
        if (enableTab) {
            // attach creates one tab per adapter position and labels it with the adapter's title
            // for that position.
            TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
                tab.text = adapter.getTabTitle(position)
            }.attach()
            setTabLayoutColors()
            setTabLayoutTypeface()
            // The selection listener only reacts to later changes, so the initially selected tab
            // is bolded directly here. This must come after attach, because the tabs exist only
            // from then on.
            setTabTextTypeface(binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition), Typeface.DEFAULT_BOLD)
        }

        // Applies the top-edge fit to the app bar so it sits correctly under edge-to-edge drawing.
        FragmentUtils.getNautilusEdgeToEdgeScope(this).setup {
            fitsToTopEdge(binding.appbarLayout)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }

    private fun setTabLayoutColors() {
        binding.tabLayout.let { tab ->
            val fontColorDefault: Int = NautilusView.color.onFoundationModestText
            val fontColorSelected: Int = NautilusView.color.focus

            tab.setBackgroundColor(NautilusView.color.foundation)
            // The first colour is for unselected tab text, the second for the selected tab.
            tab.setTabTextColors(fontColorDefault, fontColorSelected)
            tab.setSelectedTabIndicatorColor(NautilusView.color.focus)

            val shadowColorDefault = NautilusView.color.shadow
            // The same colour returned by deleteAlphaChannel is used for both the ambient and the
            // spot outline shadow.
            val shadowColorWithoutAlpha = NautilusColor.deleteAlphaChannel(shadowColorDefault)
            tab.outlineAmbientShadowColor = shadowColorWithoutAlpha
            tab.outlineSpotShadowColor = shadowColorWithoutAlpha
        }
    }

    private fun setTabLayoutTypeface() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabTextTypeface(tab, Typeface.DEFAULT_BOLD)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabTextTypeface(tab, Typeface.DEFAULT)
            }

            // Reselecting a tab leaves it bold, so there is nothing to change.
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun setTabTextTypeface(tab: TabLayout.Tab?, typeFace: Typeface) {
        // A null tab or tab view does nothing; only the TextView children of the tab view receive
        // the typeface.
        tab?.view?.children?.forEach { tabView ->
            if (tabView is TextView) {
                tabView.setTypeface(typeFace)
            }
        }
    }

    private fun sendShowPushListEvent(position: Int) {
        // The pager position is mapped to a push type by the adapter, and that type's event
        // property value becomes the ShowPushList payload.
        val tabPushType = adapter.getTabPushType(position)
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.ShowPushList(tabPushType.eventPropertyValue)
        )
    }
}
