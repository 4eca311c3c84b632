/*
 * Shows a paged, searchable list of shops. The toolbar and the condition panel send keyword, tag
 * and prefecture changes to ShopSearchListViewModel, whose streams return the keyword text, the
 * selected labels and the PagingData given to ShopSearchListPagingAdapter. Keyword and tag editing
 * happen on separate screens, reached through two inner lifecycle observers. Each observer
 * registers an activity-result launcher with the activity's registry and turns the returned result
 * into an updateConditions call. The adapter's refresh load state decides whether the loading,
 * error, empty or loaded view shows, and view-bound fields live from onViewCreated to
 * onDestroyView while the observers last as long as the fragment.
 */
package com.seldedex.ma2.shop.view

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.R
import com.seldedex.ma2.shop.config.NautilusShopConfig
import com.seldedex.ma2.shop.databinding.FragmentNautilusShopSearchListBinding
import com.seldedex.ma2.shop.viewmodel.ShopSearchListViewModel
import com.seldedex.ma2.shop.viewmodel.ShopSearchListViewModelFactory
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusCommonRecyclerViewAdapter
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.FragmentUtils
import com.seldedex.ma2.view.ktx.setup
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class NautilusShopSearchListFragment : Fragment() {
    companion object {
        /**
         * The no-argument overload stays only as an ERROR-level deprecation, so any call to it
         * fails to compile and callers must pass a Bundle.
         */
        @Deprecated(
            "Bundleを引数に取るオーバーロードを呼ぶようにしてください",
            ReplaceWith("newInstance(NautilusShopSearchListNavParams.createBundle())"),
            DeprecationLevel.ERROR
        )
        @JvmStatic
        fun newInstance() = NautilusShopSearchListFragment()

        /**
         * The bundle becomes the fragment's arguments, which navParams later reads through
         * requireArguments.
         */
        @JvmStatic
        fun newInstance(bundle: Bundle) = NautilusShopSearchListFragment().apply {
            arguments = bundle
        }
    }

    private var _binding: FragmentNautilusShopSearchListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window _binding is null and
     * the !! throws.
     */
    internal val binding get() = _binding!!

    /**
     * Read from NautilusShop.config on every access rather than cached in the fragment.
     */
    private val config: NautilusShopConfig
        get() = NautilusShop.config
    /**
     * The page size is read from config once, when the ViewModel is first created; the ViewModel
     * is scoped to this fragment and survives view recreation.
     */
    private val viewModel: ShopSearchListViewModel by viewModels {
        ShopSearchListViewModelFactory(config.searchListNumberOfShopsPerLoad)
    }
    private val navParams: NautilusShopSearchListNavParams by lazy {
        NautilusShopSearchListNavParams.parse(requireArguments())
    }
    /**
     * Nullable so onDestroyView can drop it along with the view; the retry listeners reach it
     * through ?. and do nothing once it is gone.
     */
    private var _adapter: ShopSearchListPagingAdapter? = null

    /**
     * Created once per fragment instance in onViewCreated, not once per view.
     */
    private lateinit var _observeSearchTags: SearchTagsLifecycleObserver
    private lateinit var _observeSearchWord: SearchWordLifecycleObserver

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNautilusShopSearchListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onViewCreated runs again each time the view is recreated, so this guard registers each
        // observer and its registry key only once. Adding an observer to a lifecycle already in
        // CREATED dispatches its onCreate at once, which registers the launcher before the
        // fragment reaches STARTED, as lifecycle-bound ActivityResultRegistry registration
        // requires.
        if (!::_observeSearchTags.isInitialized) {
            _observeSearchTags = SearchTagsLifecycleObserver(requireActivity().activityResultRegistry)
            lifecycle.addObserver(_observeSearchTags)
            _observeSearchWord = SearchWordLifecycleObserver(requireActivity().activityResultRegistry)
            lifecycle.addObserver(_observeSearchWord)
        }

        binding.root.setBackgroundColor(NautilusView.color.foundation)

        // Activityが付いているかつAppCompatActivityであるかを判別
        val activity = requireActivity() as? AppCompatActivity

        binding.toolbar.apply {
            title = null
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)

            // ホームボタンアイコン設定
            if (activity != null && ActivityUtils.canGoBack(activity)) {
                // The back arrow appears only when the host is an AppCompatActivity and
                // ActivityUtils.canGoBack returns true; otherwise the toolbar gets no navigation
                // icon or listener.
                setNavigationIcon(NautilusColor.getNavigationBackArrowDrawable(resources))
                setNavigationOnClickListener {
                    activity.onSupportNavigateUp()
                }
            }

            // 検索ワードクリアボタン押下
            setClearWordIconOnClickListener {
                // Clears the keyword condition; the toolbar text is not cleared here but follows
                // later through searchWordStream.
                viewModel.updateConditions(
                    word = null
                )
            }

            // 検索ワードエディットテキスト
            setEditorHint(hint = config.searchListKeywordTextfieldPlaceholderText)
            setEditorIcons(
                clearIcon = R.drawable.ma_shop_search_list_keyword_textfield_clear_button_image,
                editIcon = R.drawable.ma_shop_search_list_keyword_textfield_icon_image
            )
            // Returning true reports every touch as handled, so the field acts as a button: only
            // ACTION_DOWN opens the keyword screen, and the MOVE and UP events of the same gesture
            // open nothing more.
            setEditorOnTouchListener { _, event ->
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    _observeSearchWord.launchProcess(requireActivity())
                }
                true
            }

            // フィルタアイコンクリック
            setFilterIcon(icon = R.drawable.ma_shop_search_list_open_filtering_button)
            setFilterIconOnClickListener {
                // The tag screen starts from the tags and prefectures the ViewModel currently
                // holds.
                _observeSearchTags.launchProcess(requireActivity())
            }
        }

        binding.searchConditionContainer.apply {
            // ヘッダー
            setHeader(title = config.searchListFilteringViewHeaderText)

            // リセットボタンのテキスト設定
            setReset(config.searchListFilteringClearButtonTitle)

            // タグリセットボタン押下
            setResetOnClickListener {
                // Both filters are cleared in one update; the container then hides itself when
                // selectedLabelsStream emits null or an empty list.
                viewModel.updateConditions(
                    prefectureCodes = null,
                    tags = null
                )
            }
        }

        _adapter = ShopSearchListPagingAdapter(
            nautilusShopConfig = config,
            placeholder = R.drawable.ma_shop_search_list_cell_no_image,
            onItemClick = object : NautilusCommonRecyclerViewAdapter.OnListItemClickListener<ShopForView> {
                override fun onItemClick(view: View, item: ShopForView) {
                    // Each row opens shop detail with only the tapped shop's shopId in its
                    // arguments.
                    startActivity(
                        NautilusShop.router.routeShopDetail(
                            context = requireActivity(),
                            args = NautilusShopDetailNavParams.createBundle(
                                shopId = item.shopId
                            )
                        )
                    )
                }
            }
        )

        binding.shopSearchListShops.apply {
            adapter = _adapter
            val manager = layoutManager
            setupDivider(manager, 96)
        }

        // 表示状態を設定
        binding.listStateView.apply {
            loading(config.searchListLoadingText)
            // Both the error and the empty state buttons call the adapter's retry rather than
            // asking the ViewModel for a new search.
            error(
                title = config.searchListLoadErrorTitle,
                message = config.searchListLoadErrorMessage,
                reloadButtonText = config.searchListReloadButtonText,
                textButtonListener = { _adapter?.retry() }
            )
            empty(
                title = config.searchListEmptyStateTitle,
                message = config.searchListEmptyStateMessage,
                showTextButton = config.searchListEmptyStateShowReloadButton,
                reloadButtonText = config.searchListReloadButtonText,
                textButtonListener = { _adapter?.retry() }
            )
        }

        // EdgeToEdge制御
        setup(FragmentUtils.getNautilusEdgeToEdgeScope(this)) {
            // The toolbar takes the top inset and the list takes the bottom one.
            binding.toolbar.fitsToTopEdge()
            binding.shopSearchListShops.fitsToBottomEdge()
        }

        // データ監視
        viewLifecycleOwner.lifecycleScope.launch {
            // Every collector below is cancelled when the view drops below STARTED and relaunched
            // when it returns, so nothing touches binding while stopped; the scope belongs to
            // viewLifecycleOwner, so collection ends before _binding is nulled.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // DataLoadに合わせて最終表示の切り替え
                launch {
                    // Only the refresh state drives the screen; append and prepend states are not
                    // looked at here.
                    _adapter?.loadStateFlow
                        ?.collectLatest { loadState ->
                            when (loadState.refresh) {
                                is LoadState.Error -> {
                                    // Loading leaves list visibility as it was, so a list hidden
                                    // by an error or an empty result stays hidden until a refresh
                                    // finishes without error.
                                    binding.listStateView.state(ListLoadState.ERROR)
                                    binding.shopSearchListShops.isVisible = false
                                }
                                is LoadState.Loading -> {
                                    binding.listStateView.state(ListLoadState.LOADING)
                                }
                                else -> {
                                    // For example, a finished refresh with 0 items shows EMPTY and
                                    // hides the list, while one with 20 items shows LOADED and the
                                    // list.
                                    val isEmpty = _adapter?.itemCount == 0
                                    binding.listStateView.state(
                                        if (isEmpty) {
                                            ListLoadState.EMPTY
                                        } else {
                                            ListLoadState.LOADED
                                        }
                                    )
                                    binding.shopSearchListShops.isVisible = !isEmpty
                                }
                            }
                        }
                }

                // 検索ワードエディットテキスト
                launch {
                    viewModel.searchWordStream.collect {
                        binding.toolbar.setEditorText(text = it)
                    }
                }

                // 選択中タグ・ラベル
                launch {
                    viewModel.selectedLabelsStream.collect {
                        binding.searchConditionContainer.apply {
                            // Both null and an empty list hide the container.
                            isVisible = !it.isNullOrEmpty()
                            updateTexts(labels = it)
                        }
                    }
                }

                // ショップリスト
                launch {
                    // collectLatest cancels the pending submitData for the previous PagingData as
                    // soon as a new value arrives, so only the latest search conditions feed the
                    // adapter.
                    viewModel.shopsStream.collectLatest {
                        _adapter?.submitData(it)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both are dropped so the fragment, which can outlive its view, does not hold the
        // destroyed view hierarchy.
        _binding = null
        _adapter = null
    }

    /**
     * Bound to the fragment lifecycle rather than the view lifecycle, so its registration stays in
     * place across view recreation and is removed when that owner is destroyed.
     */
    inner class SearchTagsLifecycleObserver(private val registry:ActivityResultRegistry) : DefaultLifecycleObserver {
        private lateinit var launcher:ActivityResultLauncher<Intent>

        override fun onCreate(owner: LifecycleOwner) {
            launcher =
                registry.register(
                    key = "shopSearchTag",
                    lifecycleOwner = owner,
                    contract = NautilusShopSearchTagFragment.ShopSearchTagResultContract(),
                    callback = ActivityResultCallback { result ->
                        // The contract gives null unless the tag screen ended with RESULT_OK.
                        if (result != null) {
                            // The prefecture codes and tags from the tag screen replace the
                            // current ones in a single update.
                            viewModel.updateConditions(
                                prefectureCodes = result.prefCodeList,
                                tags = result.tagMap
                            )
                        }
                    }
                ) as ActivityResultLauncher<Intent>
        }

        /**
         * Must run after onCreate, or the lateinit launcher throws; the fragment calls it only
         * from view listeners set after registration.
         */
        fun launchProcess(activity: FragmentActivity) {
            launcher.launch(
                NautilusShop.router.routeShopSearchTag(
                    context = activity,
                    args = NautilusShopSearchTagNavParams.createBundle(
                        tags = viewModel.selectedTags,
                        prefectures = viewModel.selectedPrefectures
                    )
                )
            )
        }
    }

    inner class SearchWordLifecycleObserver(private val registry:ActivityResultRegistry) : DefaultLifecycleObserver {
        private lateinit var launcher:ActivityResultLauncher<Intent>

        override fun onCreate(owner: LifecycleOwner) {
            launcher =
                registry.register(
                    key = "shopSearchWord",
                    lifecycleOwner = owner,
                    contract = NautilusShopSearchWordFragment.ShopSearchWordResultContract(),
                    callback = ActivityResultCallback { (result, searchWord) ->
                        when (result) {
                            // Only RESULT_OK applies the returned word; any other result code
                            // leaves the search conditions as they are.
                            RESULT_OK -> {
                                viewModel.updateConditions(word = searchWord)
                            }
                            else -> { // キャンセルではなにもしない
                            }
                        }
                    }
                ) as ActivityResultLauncher<Intent>
        }

        fun launchProcess(activity: FragmentActivity) {
            // The keyword screen starts from the text now in the toolbar; if the view has been
            // destroyed, the ?. calls pass null instead.
            launcher.launch(
                NautilusShop.router.routeShopSearchWord(
                    context = activity,
                    args = NautilusShopSearchWordNavParams.createBundle(
                        searchWord = _binding?.toolbar?.editorText
                    )
                )
            )
        }
    }
}
