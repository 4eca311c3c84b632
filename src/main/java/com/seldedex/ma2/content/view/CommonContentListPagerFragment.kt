/*
 * Shows content categories as swipeable pages under matching tabs, with a toolbar that can open a
 * favorites list. onViewCreated wires the toolbar, a ViewPager2 and a TabLayout over one shared
 * mutable categoryList, then asks the view model for categories. The loading and result LiveData
 * drive the state view; a successful result fills categoryList, refreshes the adapter and, only
 * once, jumps to a category passed to newInstance. Page changes and onResume send one analytics
 * event per newly shown category, tracked in currentCategoryId, which onPause resets. Two
 * lifecycle observers register activity-result callbacks and forward returned category ids to the
 * event bus view model.
 */
package com.seldedex.ma2.content.view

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
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.R
import com.seldedex.ma2.content.config.NautilusContentConfig
import com.seldedex.ma2.content.databinding.FragmentCommonContentListPagerBinding
import com.seldedex.ma2.content.viewmodel.CategoryListViewModel
import com.seldedex.ma2.content.viewmodel.ContentEventBusViewModel
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.canGoBack
import com.seldedex.ma2.view.ktx.getNautilusEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

class CommonContentListPagerFragment : Fragment(), ContentListFragmentLifecycle {
    private val viewModel: CategoryListViewModel by viewModels()
    /**
     * Owned by this fragment; both observers below post returned category id lists through it.
     */
    private val eventBusViewModel: ContentEventBusViewModel by viewModels({ this })
    /**
     * Assigned from NautilusContent.config at the start of onViewCreated, before any other code in
     * this class reads it.
     */
    internal lateinit var config: NautilusContentConfig
    private var _binding: FragmentCommonContentListPagerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    internal lateinit var adapter: FragmentStateAdapter
    private lateinit var observer: CommonContentListFragmentLifecycleObserver
    private lateinit var _contentListFragmentLifecycleObserver: ContentListFragmentLifecycleObserver

    /**
     * The pager adapter and the tab mediator hold this same list by reference, so it is cleared
     * and refilled in place rather than replaced.
     */
    internal val categoryList = mutableListOf<CategoryForView>()

    /**
     * 直近にAnalyticsイベントを送信したカテゴリID
     */
    private var currentCategoryId: Int? = CATEGORY_ID_NOT_SELECTED_YET

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentCommonContentListPagerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        config = NautilusContent.config

        // onViewCreated runs again each time the view is recreated, but the fragment keeps its
        // observers, so this guard creates and adds the pair only once per fragment instance.
        if (!::observer.isInitialized) {
            observer = CommonContentListFragmentLifecycleObserver(requireActivity().activityResultRegistry)
            _contentListFragmentLifecycleObserver = ContentListFragmentLifecycleObserverImpl(requireActivity().activityResultRegistry)

            // The fragment lifecycle is already CREATED here, so adding the observer replays
            // onCreate at once, and startForResult is registered before the menu item can launch
            // it.
            lifecycle.addObserver(observer)
            lifecycle.addObserver(_contentListFragmentLifecycleObserver)
        }

        // ツールバーを設定する
        (requireActivity() as? AppCompatActivity).also { activity ->
            val toolbar = binding.toolbar
            toolbar.title = config.listScreenTitle
            toolbar.setBackgroundColor(NautilusView.color.topBar)
            toolbar.setTitleTextColor(NautilusView.color.onTopBar)
            // The back arrow appears only when the host is an AppCompatActivity that can go back;
            // otherwise the toolbar has no navigation icon.
            if (activity != null && activity.canGoBack()) {
                toolbar.navigationIcon = NautilusColor.getNavigationBackArrowDrawable(toolbar.resources)
                toolbar.setNavigationOnClickListener { activity.onSupportNavigateUp() }
            }
            // Starts from an empty menu so that only the favorite item added below can appear.
            toolbar.menu.clear()
            if (config.useFavorite && config.listShowFavoriteListButton) {
                toolbar.menu.add(Menu.NONE, MENU_FAVORITE, Menu.NONE, config.favoriteListScreenTitle).also { menuItem ->
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    menuItem.setIcon(
                        ImagingUtil.getDrawableFromConfig(
                            requireContext(),
                            R.drawable::class.java,
                            "ma_contents_list_open_favorite_list_button",
                            R.drawable.ma_contents_list_open_favorite_list_button,
                        ),
                    )
                }
                // Returns true for every item, marking the click as handled; only MENU_FAVORITE
                // starts an activity.
                toolbar.setOnMenuItemClickListener { item ->
                    if (item.itemId == MENU_FAVORITE) {
                        val intent = FavoriteContentListActivity.createIntent(requireActivity())
                        // The result comes back through the callback registered under
                        // "favoriteContentList" in the observer's onCreate.
                        observer.startFavoriteContentListActivity(intent)
                    }
                    return@setOnMenuItemClickListener true
                }
            }
        }

        adapter = CommonContentListFragmentStateAdapter(categoryList, this)
        binding.pagerContainer.setBackgroundColor(NautilusView.color.foundation)
        binding.pager.let { pager ->
            pager.adapter = adapter
            // Keeps one page on each side of the current page created.
            pager.offscreenPageLimit = 1
            // onPageSelected fires for the first page and for programmatic jumps as well as
            // swipes; sendShowContentsListEvent skips a category it has just reported.
            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    sendShowContentsListEvent(position)
                }
            })
        }
        // One tab is built per adapter item, reading the name from categoryList by position, and
        // the tabs are rebuilt when the adapter reports a data change.
        TabLayoutMediator(
            binding.tabLayout,
            binding.pager,
        ) { tab, i ->
            tab.text = categoryList[i].categoryName
        }.attach()

        setTabLayoutColors()
        setTabLayoutTypeface()

        // Sets the texts for the loading and error states; the error state's reload button runs
        // the same fetch as the one at the end of this method.
        binding.listStateView.let { view ->
            view.loading(config.listLoadingText)
            view.error(config.listLoadErrorTitle, config.listLoadErrorMessage, config.listReloadButtonText) {
                viewModel.fetchCategoryList()
            }
        }
        val toolbar = binding.toolbar
        setup(scope = getNautilusEdgeToEdgeScope()) {
            fitsToTopEdge(toolbar)
        }

        // 画面にCategoryList表示
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading) {
                binding.listStateView.state(ListLoadState.LOADING)
            } else {
                binding.listStateView.state(ListLoadState.LOADED)
            }
        }
        // A null result is ignored; SUCCEEDED and WARN are both treated as a successful load.
        viewModel.requestResult.observe(viewLifecycleOwner) { requestResult ->
            requestResult?.let { result ->
                when (result.status) {
                    ResultStatus.SUCCEEDED, ResultStatus.WARN -> {
                        binding.listStateView.state(ListLoadState.LOADED)
                        // Each emission replaces the list contents, redraws every page and tab,
                        // then tries the one-time jump, which needs the new items in place to find
                        // its index.
                        viewModel.categoryList.observe(viewLifecycleOwner) { list ->
                            categoryList.clear()
                            categoryList.addAll(list)
                            adapter.notifyDataSetChanged()
                            selectArgumentCategoryOnce()
                        }
                    }
                    // Uninitialized and illegal-state errors hide the tabs and show their own
                    // states; any other error keeps the tabs and shows the error state with its
                    // reload button.
                    ResultStatus.FAILED -> {
                        val state =
                            when (result.throwable) {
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
        }
        // The fetch comes after the observers are attached, so its loading and result updates
        // reach them.
        viewModel.fetchCategoryList()
    }

    /**
     * Shows the tab of the category given to newInstance, the first time the categories arrive;
     * an unknown id or alias keeps the first tab.
     */
    private fun selectArgumentCategoryOnce() {
        val args = arguments ?: return
        // The flag is cleared in the arguments bundle itself, which the fragment keeps across view
        // recreation, so later list emissions and recreated views do not jump again.
        if (!args.getBoolean(ARG_CATEGORY_SELECTED, false)) return
        args.putBoolean(ARG_CATEGORY_SELECTED, false)
        val alias = args.getString(ARG_CATEGORY_ALIAS)
        // An alias takes precedence over an id. For example, newInstance(5) stores no alias, so
        // the first item with categoryId 5 matches; without a stored id, -1 is compared.
        val index = categoryList.indexOfFirst {
            if (alias != null) it.alias == alias else it.categoryId == args.getInt(ARG_CATEGORY_ID, -1)
        }
        // Jumps without a scroll animation; the page change callback then sends the analytics
        // event for that category.
        if (index >= 0) binding.pager.setCurrentItem(index, false)
    }

    override fun onResume() {
        super.onResume()
        // On the first resume the list may still be empty, in which case nothing is sent and the
        // event waits for a page selection.
        sendShowContentsListEvent(binding.pager.currentItem)
    }

    override fun onPause() {
        super.onPause()
        // Resetting makes the next resume report the current category again, even if it has not
        // changed.
        currentCategoryId = CATEGORY_ID_NOT_SELECTED_YET
    }

    /**
     * Reading this before onViewCreated has run throws, because the backing field is lateinit.
     */
    override val contentListFragmentLifecycleObserver: ContentListFragmentLifecycleObserver
        get() = _contentListFragmentLifecycleObserver

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    // TabLayoutの色を変更する
    private fun setTabLayoutColors() {
        binding.tabLayout.let {
            it.setBackgroundColor(NautilusView.color.foundation)
            // The first color is for unselected tab text and the second for the selected tab.
            it.setTabTextColors(
                NautilusView.color.onFoundationModestText,
                NautilusView.color.focus,
            )
            it.setSelectedTabIndicatorColor(NautilusView.color.focus)
            NautilusColor.deleteAlphaChannel(NautilusView.color.shadow).let { color ->
                it.outlineAmbientShadowColor = color
                it.outlineSpotShadowColor = color
            }
        }
    }

    // TabLayoutのカテゴリ文字のフォントを変更する
    private fun setTabLayoutTypeface() {
        // Selected tabs get bold text and unselected ones regular text; the listener only reacts
        // to later selection changes.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabTextTypeface(tab, Typeface.DEFAULT_BOLD)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabTextTypeface(tab, Typeface.DEFAULT)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // NOP
            }
        })
    }

    // TabLayout内のカテゴリ文字にフォントを反映する
    private fun setTabTextTypeface(
        tab: TabLayout.Tab?,
        typeFace: Typeface,
    ) {
        // Changes only the direct TextView children of the tab's view; a null tab or view is a
        // no-op.
        tab?.view?.children?.forEach { child ->
            if (child is TextView) {
                child.typeface = typeFace
            }
        }
    }

    /**
     * 選択されたカテゴリ名をAnalyticsイベントに渡す
     */
    private fun sendShowContentsListEvent(currentPosition: Int) {
        // With no categories loaded nothing is sent, which also keeps the index lookup below from
        // going out of range.
        if (categoryList.isNotEmpty()) {
            val categories = categoryList[currentPosition]
            if (categories.categoryId != currentCategoryId) {
                currentCategoryId = categories.categoryId

                // A null parent sends the all-contents event, a parent equal to the category
                // itself marks a top-level category with a single name, and any other parent sends
                // the whole name path.
                when (val parentCategoryId = categories.parentCategoryId) {
                    null -> {
                        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowContentsListAll())
                    }

                    categories.categoryId -> {
                        NautilusAnalytics.sendEvent(
                            NautilusBasicAnalyticsEvent.ShowContentsListCategory(
                                listOf(categories.categoryName),
                            ),
                        )
                    }

                    else -> {
                        // For example, with A (id 1, parent 1), B (id 2, parent 1) and C (id 3,
                        // parent 2), selecting C sends [A, B, C].
                        val contentsNameList = convertContentsNameList(categories, parentCategoryId)
                        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowContentsListCategory(contentsNameList))
                    }
                }
            }
        }
    }

    /**
     * 選択されたカテゴリから上位階層までの名前を結合させる
     * @param selectedCategory 選択されたカテゴリ情報
     * @param parentCategoryId 選択されたカテゴリの親カテゴリID
     */
    private fun convertContentsNameList(
        selectedCategory: CategoryForView,
        parentCategoryId: Int,
    ): List<String> {
        // Walks upward from the parent id. For C in the example above, the names gather as [C],
        // then [C, B], then [C, B, A]; A is its own parent, so the walk stops.
        val categoryNames = mutableListOf(selectedCategory.categoryName)

        var id: Int? = parentCategoryId
        while (true) {
            if (id == null) {
                break
            }

            // A parent id missing from categoryList ends the walk with the names gathered so far;
            // with duplicate ids the first match wins.
            val category = categoryList.firstOrNull { id == it.categoryId }

            if (category == null) {
                break
            } else {
                categoryNames.add(category.categoryName)
                // 親カテゴリIDが自身のIDと同じなら最上位階層
                if (category.parentCategoryId == category.categoryId) {
                    break
                }
                id = category.parentCategoryId
            }
        }

        // Reversed so that the top-level name comes first and the selected category comes last.
        return categoryNames.reversed()
    }

    companion object {
        // arguments
        private const val ARG_CATEGORY_SELECTED = "categorySelected"
        private const val ARG_CATEGORY_ID = "categoryId"
        private const val ARG_CATEGORY_ALIAS = "categoryAlias"

        /**
         * Item id given to the favorite toolbar item and matched in its click listener.
         */
        private const val MENU_FAVORITE = 1

        /**
         * カテゴリ未選択を表す値
         */
        private const val CATEGORY_ID_NOT_SELECTED_YET = Int.MIN_VALUE

        /**
         * カテゴリリスト画面を取得する
         */
        @JvmStatic
        fun newInstance(): CommonContentListPagerFragment {
            // The bundle has no selection flag, so selectArgumentCategoryOnce leaves the first tab
            // shown.
            return CommonContentListPagerFragment().apply {
                arguments =
                    Bundle().apply {
                    }
            }
        }

        /**
         * 指定したカテゴリが選択された状態でのカテゴリリスト画面を取得する
         * @param categoryId 指定するカテゴリID
         */
        @JvmStatic
        fun newInstance(categoryId: Int): CommonContentListPagerFragment {
            // Sets the one-time selection flag with an id; selectArgumentCategoryOnce finds its
            // tab once the categories arrive.
            return CommonContentListPagerFragment().apply {
                arguments =
                    Bundle().apply {
                        putBoolean(
                            ARG_CATEGORY_SELECTED,
                            true,
                        )
                        putInt(ARG_CATEGORY_ID, categoryId)
                    }
            }
        }

        /**
         * 指定したカテゴリが選択された状態でのカテゴリリスト画面を取得する
         * @param categoryAlias 指定するカテゴリIDのエイリアス
         */
        @JvmStatic
        fun newInstance(categoryAlias: String): CommonContentListPagerFragment {
            // Sets the one-time selection flag with an alias, which is matched before any id.
            return CommonContentListPagerFragment().apply {
                arguments =
                    Bundle().apply {
                        putBoolean(
                            ARG_CATEGORY_SELECTED,
                            true,
                        )
                        putString(ARG_CATEGORY_ALIAS, categoryAlias)
                    }
            }
        }
    }

    /**
     * Owns the launcher for the favorites list and forwards the category ids it returns.
     */
    private inner class CommonContentListFragmentLifecycleObserver(private val registry: ActivityResultRegistry) :
        DefaultLifecycleObserver {
        /**
         * お気に入り一覧からの戻り値処理
         */
        lateinit var startForResult: ActivityResultLauncher<Intent>

        /**
         * Registered with the owner's lifecycle, so the callback is dropped when the owner is
         * destroyed. A null result is ignored; otherwise the ids are forwarded with this
         * observer's hashCode as the first argument.
         */
        override fun onCreate(owner: LifecycleOwner) {
            startForResult =
                registry.register(
                    "favoriteContentList",
                    owner,
                    FavoriteContentListFragment.FavoriteContentListResultContract(),
                ) {
                    it?.also { categoryIdList ->
                        eventBusViewModel.sendCategoryIdList(this.hashCode(), categoryIdList)
                    }
                }
        }

        /**
         * Valid only after onCreate has run; before that, the lateinit launcher throws.
         */
        fun startFavoriteContentListActivity(favoriteContentListActivityIntent: Intent) {
            startForResult.launch(favoriteContentListActivityIntent)
        }
    }

    private inner class ContentListFragmentLifecycleObserverImpl(registry: ActivityResultRegistry) : ContentListFragmentLifecycleObserver(registry) {
        override fun onContentDetailResult(
            contentId: Int,
            categoryIdList: List<Int>,
        ) {
            // A negative content id sends nothing; otherwise the ids are forwarded with -1 as the
            // first argument.
            if (contentId >= 0) {
                eventBusViewModel.sendCategoryIdList(-1, categoryIdList)
            }
        }
    }
}
