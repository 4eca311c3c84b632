/*
 * Shows coupon categories as swipeable tabs: a toolbar, a TabLayout bound to a ViewPager2 through
 * TabLayoutMediator, and a state view that shows loading, error or restricted states in place of
 * the pager. onViewCreated wires all views and ends by calling fetchCategoryList. On a successful
 * result, categoryList is refilled in place, optionally with an overall tab first, and the adapter
 * is notified. The pager then moves to the category named in the arguments. Page changes and
 * onResume go through sendShowCouponListEvent, which sends one analytics event per change of
 * category; onPause resets the last id so the event is sent again on return. Two lifecycle
 * observers register activity-result launchers whose results are forwarded as category id lists
 * through the event bus view model.
 */
package com.seldedex.ma2.coupon.view

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.R
import com.seldedex.ma2.coupon.config.NautilusCouponConfig
import com.seldedex.ma2.coupon.databinding.FragmentCouponPagerBinding
import com.seldedex.ma2.coupon.viewmodel.CategoryListViewModel
import com.seldedex.ma2.coupon.viewmodel.CouponEventBusViewModel
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.FragmentUtils
import com.seldedex.ma2.view.ktx.setup

/**
 * couponListFragmentLifecycleObserver, required by CouponListFragmentLifecycle, is backed by a
 * lateinit field set in onViewCreated, so reading it earlier throws.
 */
@Suppress("FauxPas", "OnCreateCallsViewMethod", "NestedBlockDepth")
internal class CommonCouponPagerFragment : Fragment(), CouponListFragmentLifecycle {
    companion object {
        /**
         * currentCategoryId starts at this value and is put back to it in onPause. The next
         * sendShowCouponListEvent then sees a mismatch and sends again, unless a category really
         * has this id.
         */
        private const val CATEGORY_ID_NOT_SELECTED_YET = Int.MIN_VALUE
        /**
         * The same id is used when adding the favorite item and when matching clicks, so both must
         * stay in step.
         */
        private const val MENU_FAVORITE = 1

        @JvmStatic
        fun newInstance(): CommonCouponPagerFragment {
            return newInstance(null)
        }

        @JvmStatic
        fun newInstance(categoryId: Int): CommonCouponPagerFragment {
            return newInstance(CommonCouponPagerNavParams.createBundle(categoryId))
        }

        @JvmStatic
        fun newInstance(categoryAlias: String): CommonCouponPagerFragment {
            return newInstance(CommonCouponPagerNavParams.createBundle(categoryAlias))
        }

        /**
         * Every public factory ends here; the bundle is read back later by
         * CommonCouponPagerNavParams.parse when the list arrives.
         */
        internal fun newInstance(params: Bundle?): CommonCouponPagerFragment = CommonCouponPagerFragment().apply {
            arguments = params
        }
    }

    private var _binding: FragmentCouponPagerBinding? = null
    /**
     * Throws outside the window from onCreateView to onDestroyView, because _binding is null
     * there.
     */
    private val binding get() = _binding!!

    private val viewModel: CategoryListViewModel by viewModels()
    /**
     * The owner producer returns this fragment, so the event bus lives as long as this fragment
     * rather than its view.
     */
    private val eventBusViewModel: CouponEventBusViewModel by viewModels({ this })

    private lateinit var _couponListFragmentLifecycleObserver: CouponListFragmentLifecycleObserver
    override val couponListFragmentLifecycleObserver: CouponListFragmentLifecycleObserver
        get() = _couponListFragmentLifecycleObserver

    private lateinit var config: NautilusCouponConfig
    lateinit var adapter: FragmentStateAdapter
    /**
     * The adapter and the tab mediator hold this same list. Updates must mutate it in place and
     * then notify the adapter; replacing the reference would leave them on the old list.
     */
    val categoryList: MutableList<CategoryForView> = mutableListOf()

    private lateinit var observer: CommonCouponPagerFragmentLifecycleObserver

    private var currentCategoryId: Int? = CATEGORY_ID_NOT_SELECTED_YET

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCouponPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        config = NautilusCoupon.config
        // Both observers go on the fragment lifecycle, not the view lifecycle. Because the
        // fragment is already past CREATED here, their onCreate runs at once and registers the
        // launchers.
        observer = CommonCouponPagerFragmentLifecycleObserver(requireActivity().activityResultRegistry)
        _couponListFragmentLifecycleObserver = CouponListFragmentLifecycleObserverImpl(
            requireActivity().activityResultRegistry
        )
        lifecycle.addObserver(observer)
        lifecycle.addObserver(_couponListFragmentLifecycleObserver)

        // If the host is not an AppCompatActivity, this is null and no back arrow is shown.
        val parent = requireActivity() as? AppCompatActivity

        binding.toolbar.also { toolbar ->
            toolbar.title = config.listScreenTitle
            toolbar.setBackgroundColor(NautilusView.color.topBar)
            toolbar.setTitleTextColor(NautilusView.color.onTopBar)
            if (parent != null && ActivityUtils.canGoBack(parent)) {
                toolbar.navigationIcon = NautilusColor.getNavigationBackArrowDrawable(toolbar.resources)
                toolbar.setNavigationOnClickListener { parent.onSupportNavigateUp() }
            }
            // Clearing first means the menu holds at most the favorite item.
            toolbar.menu.clear()
            // The config flag is nullable, so null counts as off.
            if (config.useFavorite && config.listShowOpenFavoriteButtonOnTopBar == true) {
                toolbar.menu.add(Menu.NONE, MENU_FAVORITE, Menu.NONE, config.favoriteListScreenTitle).apply {
                    setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    icon = ImagingUtil.getDrawableFromConfig(requireActivity(), R.drawable::class.java, "ma_coupon_list_open_favorite_list_button", R.drawable.ma_coupon_list_open_favorite_list_button)
                }
                toolbar.setOnMenuItemClickListener { item ->
                    if (item.itemId == MENU_FAVORITE) {
                        val favoriteCouponListActivityIntent = NautilusCoupon.router.routeFavoriteCouponList(requireActivity())
                        observer.startFavoriteCouponListActivity(favoriteCouponListActivityIntent)
                    }
                    // Returns true for every item, so the click is always treated as consumed.
                    return@setOnMenuItemClickListener true
                }
            }
        }

        adapter = CommonCouponListFragmentStateAdapter(categoryList, this)
        binding.pager.also { pager ->
            pager.setBackgroundColor(NautilusView.color.foundationLow)
            pager.adapter = adapter
            // Keeps one neighbouring page alive on each side of the current one.
            pager.offscreenPageLimit = 1
            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // This also fires when the adapter refreshes. Repeats are filtered by
                    // currentCategoryId in sendShowCouponListEvent.
                    sendShowCouponListEvent(position)
                }
            })
        }

        // Tab titles are read from categoryList by position, so the tabs follow whatever the list
        // holds when the adapter notifies.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            tab.text = categoryList[position].categoryName
        }.attach()

        setTabLayoutColors()
        setTabLayoutTypeface()

        binding.listStateView.also { listStateView ->
            listStateView.setBackgroundColor(NautilusView.color.foundationLow)
            listStateView.loading(config.listLoadingText)
            config.listLoadErrorTitle.also { title ->
                config.listLoadErrorMessage.also { message ->
                    config.listReloadButtonText.also { buttonText ->
                        listStateView.error(title, message, buttonText) {
                            // The retry button simply fetches again, which flows back through
                            // loading and requestResult.
                            viewModel.fetchCategoryList()
                        }
                    }
                }
            }
        }

        setup(FragmentUtils.getNautilusEdgeToEdgeScope(this)) {
            binding.toolbar.fitsToTopEdge()
        }

        // Only true is handled; the loaded and failure states are set by the requestResult
        // observer.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading) {
                binding.listStateView.state(ListLoadState.LOADING)
            }
        }

        viewModel.requestResult.observe(viewLifecycleOwner) { result ->
            if (result == null) {
                return@observe
            }
            when (result.status) {
                ResultStatus.SUCCEEDED,
                ResultStatus.WARN -> {
                    binding.listStateView.state(ListLoadState.LOADED)
                    // The list observer is only attached after a successful or warning result, so
                    // categories are never shown while the state view reports an error.
                    viewModel.categoryList.observe(viewLifecycleOwner) { list ->
                        categoryList.clear()
                        // The overall tab uses id 1 and a null parent, which
                        // sendShowCouponListEvent maps to ShowCouponListAll. Example: with the
                        // flag on and list [A(5)], categoryList becomes [overall(1), A(5)].
                        if (config.listShowOverallCouponCategoryTab == true) {
                            categoryList.add(
                                CategoryForView(
                                    1, null, null, config.listOverallCouponCategoryName, 0,
                                    config.listOverallCouponCategoryName
                                )
                            )
                        }
                        categoryList.addAll(list)
                        adapter.notifyDataSetChanged()
                        // Arguments are parsed on every list emission, so each refresh moves the
                        // pager back to the requested category.
                        val params = CommonCouponPagerNavParams.parse(arguments)
                        binding.pager.also { pager ->
                            val index = if (!params.isSelectedCategory) {
                                -1
                            } else {
                                val categoryId = params.categoryId
                                val categoryAlias = params.categoryAlias
                                // An id takes precedence over an alias when both are present; no
                                // match from indexOfFirst gives -1.
                                when {
                                    categoryId != null -> {
                                        categoryList.indexOfFirst { it.categoryId == categoryId }
                                    }
                                    categoryAlias != null -> {
                                        categoryList.indexOfFirst { it.alias == categoryAlias }
                                    }
                                    else -> -1
                                }
                            }
                            // ViewPager2 clamps the index into range, so -1, meaning nothing
                            // selected or no match, lands on the first page.
                            pager.setCurrentItem(index)
                        }
                    }
                }
                ResultStatus.FAILED -> {
                    // Uninitialized and illegal-state failures also hide the tab strip. Other
                    // failures keep it and show the retryable error state.
                    val state = when (result.throwable) {
                        is NautilusUninitializedException -> {
                            binding.tabLayout.visibility = View.GONE
                            ListLoadState.UNINITIALIZED
                        }
                        is NautilusIllegalStateException -> {
                            binding.tabLayout.visibility = View.GONE
                            ListLoadState.RESTRICTED
                        }
                        else -> {
                            ListLoadState.ERROR
                        }
                    }
                    binding.listStateView.state(state)
                }
                else -> {}
            }
        }

        viewModel.fetchCategoryList()
    }

    @Suppress("FauxPas")
    override fun onResume() {
        super.onResume()
        // After onPause reset currentCategoryId, this sends the event for the visible page again
        // each time the screen resumes.
        sendShowCouponListEvent(binding.pager.currentItem)
    }

    @Suppress("FauxPas")
    override fun onPause() {
        super.onPause()
        currentCategoryId = CATEGORY_ID_NOT_SELECTED_YET
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setTabLayoutColors() {
        binding.tabLayout.apply {
            setBackgroundColor(NautilusView.color.foundation)
            setTabTextColors(NautilusView.color.onFoundationModestText, NautilusView.color.focus)
            setSelectedTabIndicatorColor(NautilusView.color.focus)
            // The shadow colors get the shadow color with its alpha channel removed.
            NautilusColor.deleteAlphaChannel(NautilusView.color.shadow).also { deletedAlphaColor ->
                outlineAmbientShadowColor = deletedAlphaColor
                outlineSpotShadowColor = deletedAlphaColor
            }
        }
    }

    /**
     * Selected tabs get bold text and unselected tabs get regular text. Only selection changes
     * trigger this, so a tab selected before the listener is added keeps its typeface.
     */
    private fun setTabLayoutTypeface() {
        binding.tabLayout.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    setTabTextTypeface(tab, Typeface.DEFAULT_BOLD)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    setTabTextTypeface(tab, Typeface.DEFAULT)
                }
            }
        )
    }

    private fun setTabTextTypeface(tab: TabLayout.Tab?, typeFace: Typeface) {
        val tabView = tab?.view
        // The tab's text is found as a TextView child of its view; a null tab or view does
        // nothing.
        tabView?.children?.forEach { child ->
            if (child is TextView) {
                child.typeface = typeFace
            }
        }
    }

    private fun sendShowCouponListEvent(position: Int) {
        // Page callbacks can fire before the list has loaded, so an empty list sends nothing.
        if (categoryList.isEmpty()) {
            return
        }
        val selectedCategory = categoryList[position]
        // Sends only when the category differs from the last one sent, so repeated callbacks for
        // the same page produce one event.
        if (selectedCategory.categoryId != currentCategoryId) {
            currentCategoryId = selectedCategory.categoryId

            // A null parent marks the overall tab, a parent equal to itself marks a top-level
            // category, and anything else is a subcategory whose full name path is sent.
            when (val parentCategoryId = selectedCategory.parentCategoryId) {
                null -> {
                    // クーポン全体
                    NautilusAnalytics.sendEvent(
                        NautilusBasicAnalyticsEvent.ShowCouponListAll()
                    )
                }
                selectedCategory.categoryId -> {
                    // 親カテゴリ
                    NautilusAnalytics.sendEvent(
                        NautilusBasicAnalyticsEvent.ShowCouponListCategory(
                            listOf(selectedCategory.categoryName)
                        )
                    )
                }
                else -> {
                    // サブカテゴリ
                    NautilusAnalytics.sendEvent(
                        NautilusBasicAnalyticsEvent.ShowCouponListCategory(
                            convertCategoryNameList(selectedCategory, parentCategoryId)
                        )
                    )
                }
            }
        }
    }

    /**
     * Walks up parent links from the selected category, collecting names, then reverses to
     * root-first. Example: Sneakers(7, parent 4), Shoes(4, parent 2), Fashion(2, parent 2) yields
     * [Fashion, Shoes, Sneakers].
     */
    private fun convertCategoryNameList(selectedCategory: CategoryForView, parentCategoryId: Int): List<String> {
        val list = mutableListOf<String>()
        list.add(selectedCategory.categoryName)
        var nextCategoryId: Int? = parentCategoryId
        while (nextCategoryId != null) {
            val category = categoryList.firstOrNull { it.categoryId == nextCategoryId }
            if (category != null) {
                list.add(category.categoryName)
                // The walk stops at a category that is its own parent. It also stops at a null
                // parent, and the else branch stops it at an id missing from categoryList.
                nextCategoryId = if (category.parentCategoryId != category.categoryId) {
                    category.parentCategoryId
                } else {
                    null
                }
            } else {
                nextCategoryId = null
            }
        }
        list.reverse()
        return list
    }

    private inner class CommonCouponPagerFragmentLifecycleObserver(private val registry: ActivityResultRegistry) : DefaultLifecycleObserver {
        lateinit var favoriteCouponListActivityForResult: ActivityResultLauncher<Intent>

        override fun onCreate(owner: LifecycleOwner) {
            // Registering with the owner ties the launcher to the fragment lifecycle. A null
            // result is ignored. The sender id is this observer's own hashCode(), unlike the -1
            // used for coupon detail results.
            favoriteCouponListActivityForResult = registry.register(
                "favoriteCouponList",
                owner,
                FavoriteCouponListFragment.FavoriteCouponListResultContract(),
            ) { result ->
                result?.also { categoryIdList ->
                    eventBusViewModel.sendCategoryIdList(hashCode(), categoryIdList)
                }
            }
        }

        fun startFavoriteCouponListActivity(favoriteCouponListActivityIntent: Intent) {
            // Requires onCreate to have run; otherwise the lateinit launcher throws.
            favoriteCouponListActivityForResult.launch(favoriteCouponListActivityIntent)
        }
    }

    private inner class CouponListFragmentLifecycleObserverImpl(registry: ActivityResultRegistry) : CouponListFragmentLifecycleObserver(registry) {
        override fun onCouponDetailResult(couponId: Int, categoryIdList: List<Int>) {
            // A negative coupon id forwards nothing; otherwise the category ids go out with sender
            // id -1.
            if (couponId >= 0) {
                eventBusViewModel.sendCategoryIdList(-1, categoryIdList)
            }
        }
    }
}
