/*
 * Base fragment for a paged content list with pull-to-refresh, a loading/error/empty state view
 * and favorite toggling on each row. onViewCreated builds the list adapter and its click
 * callbacks, then styles the RecyclerView, SwipeRefreshLayout and NautilusListStateView. It then
 * wires three observers: the view model's request results, the adapter's Paging load states, and
 * the view model's PagingData stream. Favorite taps send an add or delete request through the view
 * model and an analytics event whose category names come from categoryViewModel. Category ids of
 * rows the user opens or re-favorites accumulate in modifiedCategoryIdList for subclasses.
 */
package com.seldedex.ma2.content.view

import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import coil.ImageLoader
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.content.ContentType
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.R
import com.seldedex.ma2.content.config.NautilusContentConfig
import com.seldedex.ma2.content.util.ContentUtil
import com.seldedex.ma2.content.viewmodel.AbstractContentListViewModel
import com.seldedex.ma2.content.viewmodel.CategoryListViewModel
import com.seldedex.ma2.core.NautilusIllegalConfigurationException
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.NautilusListStateView
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.FragmentUtils
import com.seldedex.ma2.view.ktx.setup
import com.seldedex.ma2.view.ktx.toPx
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Subclasses supply a layout holding R.id.recycler, R.id.swipe_refresh and R.id.list_state_view;
 * every use of these views goes through a safe call, so a layout missing one of them simply skips
 * that part of the setup.
 */
internal abstract class AbstractContentListFragment(
    @LayoutRes contentLayoutId: Int
) : Fragment(contentLayoutId) {

    /**
     * ContentListAdapterの設定
     */
    protected abstract fun initContentListConfig(): ContentListConfig

    /**
     * Texts and options for the list state view's loading, error and empty screens, read once per
     * view creation in onViewCreated.
     */
    protected interface ContentListConfig {
        val listLoadingText: String
        val listErrorTitle: String
        val listErrorMessage: String
        val listReloadButtonText: String
        val listEmptyTitle: String
        val listEmptyMessage: String
        /**
         * When true, the empty screen shows the reload button, which calls pagingAdapter.refresh()
         * like the error screen does.
         */
        val listEmptyStateShowReloadButton: Boolean
    }

    /**
     * 表示するリストのViewModel
     */
    internal abstract val viewModel: AbstractContentListViewModel

    /**
     * Used only to look up category names for the favorite add/delete analytics events.
     */
    internal abstract val categoryViewModel: CategoryListViewModel

    /**
     * Assigned from NautilusContent.config at the start of onViewCreated; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var config: NautilusContentConfig

    private lateinit var contentListConfig: ContentListConfig

    protected lateinit var pagingAdapter: AbstractContentListAdapter
    private lateinit var recyclerLayoutManager: RecyclerView.LayoutManager
    private var onCreateDatetime: String? = null

    // お気に入り操作イベント送信用のカテゴリ一覧取得
    private lateinit var categorySingleObserver: Observer<List<CategoryForView>>
    /**
     * Becomes true once the first category list reaches a favorite-event observer; after that,
     * taps no longer call fetchCategoryList and rely on LiveData handing its latest value to each
     * newly added observer. It is never reset, so it also holds across view recreations of the
     * same fragment instance.
     */
    private var isLoadedCategoryList: Boolean = false

    /**
     * Called when a row is opened and from the favorite request callbacks; the default appends
     * without removing duplicates, so opening the same item twice adds its ids twice.
     */
    protected open fun addModifyCategoryIdList(categoryIdList: List<Int>) {
        modifiedCategoryIdList.addAll(categoryIdList)
    }

    /**
     * Declared below the function but initialized at construction, so it exists before any
     * callback can reach addModifyCategoryIdList.
     */
    protected val modifiedCategoryIdList: MutableList<Int> = mutableListOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before the adapter is built, because the adapter and the error dialogs read
        // this config.
        config = NautilusContent.config

        contentListConfig = initContentListConfig()

        onCreateDatetime = DatetimeUtil.now()

        // RecyclerView
        val imageLoader: ImageLoader = ImagingUtil.getImageLoader(requireContext())

        // The adapter is created anew on every view creation, so it never outlives the view it is
        // attached to.
        pagingAdapter = ContentLinearListAdapter(
            ContentForViewComparator,
            imageLoader,
            config,
            itemClickListener = object : AbstractContentListAdapter.OnListItemClickListener<ContentForView> {
                override fun onItemClick(v: View, item: ContentForView) {
                    // The activity is checked first; the parent fragment is used only when the
                    // activity does not implement the interface.
                    val contentDetailActivityIntentCreator =
                        requireActivity() as? ContentDetailActivityIntentCreator
                            ?: parentFragment as? ContentDetailActivityIntentCreator

                    // Without a creator nothing is opened and no category ids are recorded for
                    // this tap.
                    if (contentDetailActivityIntentCreator == null) {
                        Plank.w("IntentCreatorNotImplemented: ContentDetailActivityIntentCreatorが実装されていない")
                        return
                    }

                    // A null intent opens nothing, but the item's category ids are still recorded
                    // below.
                    contentDetailActivityIntentCreator.createContentDetailActivityIntent(
                        requireActivity(),
                        item
                    )?.let { startContentDetailActivity(it) }

                    item.categoryIds?.let { addModifyCategoryIdList(it) }
                }
            },
            favoriteButtonClickListener = object : AbstractContentListAdapter.OnFavoriteButtonClickListener<ContentForView> {
                // buttonStateToApply is the state the button moves to: true sends an add request
                // and add event, false a delete request and delete event; both are sent on every
                // tap.
                override fun onClick(v: View, item: ContentForView, buttonStateToApply: Boolean) {
                    // お気に入りの更新リクエストを行う
                    sendFavoriteContentRequest(item, buttonStateToApply)
                    sendTapContentsFavoriteActionEvent(item, buttonStateToApply)
                }
            }
        )

        recyclerLayoutManager = LinearLayoutManager(requireContext())

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
        val refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        val listStateView = view.findViewById<NautilusListStateView>(R.id.list_state_view)

        // PREVENT_WHEN_EMPTY lets the RecyclerView restore its saved scroll position once the
        // adapter holds items.
        pagingAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

        recyclerView?.let { rv ->
            rv.adapter = pagingAdapter
            rv.layoutManager = recyclerLayoutManager

            // A freshly created LinearLayoutManager is vertical by default, so this yields
            // horizontal separators between rows.
            DividerItemDecoration(
                /* context = */ rv.context,
                /* orientation = */ LinearLayoutManager(rv.context).orientation
            ).apply {
                setDrawable(
                    /* drawable = */ LayerDrawable(
                        /* ...layers = */ arrayOf(
                            /* element = */ ShapeDrawable(RectShape()).apply {
                                // One dp converted to pixels, giving a separator one dp tall on
                                // any density.
                                intrinsicHeight = 1.0f.toPx(rv.context).toInt()
                                paint.apply {
                                    color = NautilusView.color.onFoundationModestSeparateThin
                                }
                            }
                        )
                    ).apply {
                        // Insets the only layer by 92 + 16 = 108 dp on the left and nothing
                        // elsewhere, so each separator starts 108 dp in from the row's left edge.
                        setLayerInset(
                            /* index = */ 0,
                            /* marginLeft = */ (92.0f + 16.0f).toPx(rv.context).toInt(),
                            /* marginTop = */ 0f.toPx(rv.context).toInt(),
                            /* marginRight = */ 0f.toPx(rv.context).toInt(),
                            /* marginBottom = */ 0f.toPx(rv.context).toInt(),
                        )
                    }
                )
            }.run {
                rv.addItemDecoration(this)
            }
        }
        refreshLayout?.apply {
            // Reloads the paging source; the spinner is switched off later by the load state
            // collector, not here.
            setOnRefreshListener { pagingAdapter.refresh() }

            // rootView から colorAccent を取得
            try {
                // resolveAttribute with resolveRefs true leaves the resolved color in
                // TypedValue.data; any exception is logged and the layout keeps its default
                // spinner colors.
                setColorSchemeColors(
                    TypedValue().apply {
                        rootView.context.theme.resolveAttribute(android.R.attr.colorAccent, this, true)
                    }.data
                )
            } catch (e: Throwable) {
                Plank.de(e)
            }
        }
        listStateView?.apply {
            // These calls only set texts and buttons for each screen; which screen is visible is
            // chosen later through state().
            this.loading(contentListConfig.listLoadingText)

            this.error(
                title = contentListConfig.listErrorTitle,
                message = contentListConfig.listErrorMessage,
                reloadButtonText = contentListConfig.listReloadButtonText,
                textButtonListener = { pagingAdapter.refresh() }
            )

            this.empty(
                title = contentListConfig.listEmptyTitle,
                message = contentListConfig.listEmptyMessage,
                showTextButton = contentListConfig.listEmptyStateShowReloadButton,
                reloadButtonText = contentListConfig.listReloadButtonText,
                textButtonListener = { pagingAdapter.refresh() }
            )
        }

        // Runs fitsToBottomEdge on the RecyclerView within the edge-to-edge scope returned for
        // this fragment.
        setup(FragmentUtils.getNautilusEdgeToEdgeScope(this)) {
            recyclerView?.fitsToBottomEdge()
        }

        // Reports the outcome of view model requests; a null result is logged as "result" and then
        // ignored.
        viewModel.requestResult.observe(viewLifecycleOwner) { result ->
            Plank.de(result?.message ?: "result")

            if (result == null) {
                return@observe
            }

            // A type value that maps to none of the four handled types falls into the empty else
            // branch and changes nothing.
            when (ContentRequestType.fromTypeValue(result.requestType)) {
                ContentRequestType.GET_COMMON_CONTENT_LIST -> {
                    // APIエラー時のUIは(Paging3 の LoadState とは) 個別に設定
                    when (result.status) {
                        // WARN is shown the same way as success: the list becomes visible with the
                        // loaded state.
                        ResultStatus.SUCCEEDED, ResultStatus.WARN -> {
                            listStateView?.state(ListLoadState.LOADED)
                            recyclerView?.isVisible = true
                        }
                        ResultStatus.FAILED -> {
                            // Two exception types get their own states, UNINITIALIZED and
                            // RESTRICTED; any other throwable, including null, shows the generic
                            // ERROR screen.
                            val state = when (result.throwable) {
                                is NautilusUninitializedException -> ListLoadState.UNINITIALIZED
                                is NautilusIllegalStateException -> ListLoadState.RESTRICTED
                                else -> ListLoadState.ERROR
                            }
                            listStateView?.state(state)
                            recyclerView?.isVisible = false
                        }
                        else -> {}
                    }
                }
                ContentRequestType.GET_FAVORITE_CONTENT_LIST -> {
                    // APIエラー時のUIは(Paging3 の LoadState とは) 個別に設定
                    when (result.status) {
                        ResultStatus.SUCCEEDED, ResultStatus.WARN -> {
                            listStateView?.state(ListLoadState.LOADED)
                            recyclerView?.isVisible = true
                        }
                        ResultStatus.FAILED -> {
                            val state = when (result.throwable) {
                                is NautilusUninitializedException -> ListLoadState.UNINITIALIZED
                                is NautilusIllegalStateException -> ListLoadState.RESTRICTED
                                else -> ListLoadState.ERROR
                            }
                            listStateView?.state(state)
                            recyclerView?.isVisible = false
                        }
                        else -> {}
                    }
                }
                // After a successful add, the adapter reloads so the rows show the new favorite
                // state; a failure keeps the list as it is and opens a dialog tagged
                // "SET_FAVORITE_CONTENT".
                ContentRequestType.SET_FAVORITE_CONTENT -> {
                    when (result.status) {
                        ResultStatus.SUCCEEDED -> {
                            pagingAdapter.refresh()
                        }
                        ResultStatus.FAILED -> {
                            NautilusErrorDialogFragment.newInstance(
                                config.addFavoriteFailErrorDialogTitle,
                                config.addFavoriteFailErrorDialogMessage,
                                /* negativeButtonText */ "閉じる"
                            ).show(parentFragmentManager, "SET_FAVORITE_CONTENT")
                        }
                        else -> {}
                    }
                }
                // Handled like the add case, with the remove-failure texts and the tag
                // "DELETE_FAVORITE_CONTENT".
                ContentRequestType.DELETE_FAVORITE_CONTENT -> {
                    when (result.status) {
                        ResultStatus.SUCCEEDED -> {
                            pagingAdapter.refresh()
                        }
                        ResultStatus.FAILED -> {
                            NautilusErrorDialogFragment.newInstance(
                                config.removeFavoriteFailErrorDialogTitle,
                                config.removeFavoriteFailErrorDialogMessage,
                                /* negativeButtonText */ "閉じる"
                            ).show(parentFragmentManager, "DELETE_FAVORITE_CONTENT")
                        }
                        else -> {}
                    }
                }
                else -> {}
            }
        }

        // コルーチン内で発生した例外はエラー表示に切り替える
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            listStateView?.run {
                // Any exception not caught inside either collector below ends up here, showing the
                // ERROR screen and stopping the refresh spinner.
                this.state(ListLoadState.ERROR)
            }
            refreshLayout?.run {
                isRefreshing = false
            }
        }

        viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            // flowWithLifecycle stops collecting below STARTED and restarts when the view starts
            // again; collectLatest drops handling of an older state once a newer one arrives.
            pagingAdapter.loadStateFlow.flowWithLifecycle(
                lifecycle = viewLifecycleOwner.lifecycle,
                minActiveState = Lifecycle.State.STARTED,
            ).collectLatest { loadState: CombinedLoadStates ->
                when (val result = loadState.refresh) {
                    is LoadState.Error -> {
                        // Only the refresh state is checked, so errors while appending further
                        // pages do not change this screen.
                        recyclerView?.isVisible = false

                        // APIのエラー
                        val state = when (result.error) {
                            is NautilusUninitializedException -> ListLoadState.UNINITIALIZED
                            is NautilusIllegalStateException -> ListLoadState.RESTRICTED
                            else -> ListLoadState.ERROR
                        }

                        // 設定不備の場合はお気に入り一覧が利用できない旨を表示する
                        if (result.error is NautilusIllegalConfigurationException) {
                            // For a configuration exception the error texts are replaced before
                            // the state is applied; that exception itself maps to ERROR unless it
                            // is also one of the two types above.
                            listStateView?.error(
                                title = config.favoriteListUnavailableErrorTitle,
                                message = config.favoriteListUnavailableErrorMessage,
                            )
                        }
                        listStateView?.state(state)

                        refreshLayout?.isRefreshing = false
                    }
                    is LoadState.Loading -> {
                        // The swipe spinner is turned off while loading, so progress is shown only
                        // by the state view.
                        listStateView?.state(ListLoadState.LOADING)

                        refreshLayout?.isRefreshing = false
                    }
                    else -> {
                        // NotLoading with no items shows EMPTY and hides the list; with, say, 12
                        // items it shows LOADED and the list is visible.
                        val isEmptyList = (pagingAdapter.itemCount == 0)
                        listStateView?.state(
                            if (isEmptyList) ListLoadState.EMPTY else ListLoadState.LOADED
                        )
                        recyclerView?.isVisible = !isEmptyList

                        refreshLayout?.isRefreshing = false
                    }
                }
            }
        }

        // submitData suspends while this PagingData is being used; collectLatest cancels it when
        // the view model emits a new PagingData.
        viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            viewModel.contentListFlow.flowWithLifecycle(
                lifecycle = viewLifecycleOwner.lifecycle,
                minActiveState = Lifecycle.State.STARTED,
            ).collectLatest { data ->
                pagingAdapter.submitData(data)
            }
        }
    }

    /**
     * Called with the intent from the creator when a row is tapped; subclasses decide how the
     * detail screen is started.
     */
    protected abstract fun startContentDetailActivity(contentDetailActivityIntent: Intent)

    /**
     * The lambda passed to the view model records the item's category ids; when it runs is up to
     * the view model.
     */
    private fun sendFavoriteContentRequest(item: ContentForView, buttonStateToApply: Boolean) {
        if (buttonStateToApply) {
            viewModel.sendAddFavoriteContentRequest(item.contentId) {
                item.categoryIds?.let { addModifyCategoryIdList(it) }
            }
        } else {
            viewModel.sendDeleteFavoriteContentRequest(item.contentId) {
                item.categoryIds?.let { addModifyCategoryIdList(it) }
            }
        }
    }

    private fun sendTapContentsFavoriteActionEvent(item: ContentForView, buttonStateToApply: Boolean) {
        // The local copy shadows the viewModel property so the observer below removes itself from
        // categoryViewModel's LiveData, not from the list's view model.
        val viewModel = categoryViewModel
        // Each tap replaces this field with a new one-shot observer that sends exactly one event
        // and then unregisters; two quick taps leave two observers, and each sends its own event
        // once.
        categorySingleObserver = object : Observer<List<CategoryForView>> {
            override fun onChanged(value: List<CategoryForView>) {
                isLoadedCategoryList = true
                if (buttonStateToApply) {
                    sendTapContentsFavoriteAddEvent(item, value)
                } else {
                    sendTapContentsFavoriteDeleteEvent(item, value)
                }
                viewModel.categoryList.removeObserver(this)
            }
        }
        viewModel.categoryList.observe(viewLifecycleOwner, categorySingleObserver)
        // Only before the first category list has arrived; later taps get the list from LiveData's
        // latest value without a new fetch.
        if (!isLoadedCategoryList) {
            viewModel.fetchCategoryList()
        }
    }

    /**
     * The event carries the content's id, title, its category names resolved through ContentUtil
     * against the fetched list, and the analytics content type.
     */
    private fun sendTapContentsFavoriteAddEvent(item: ContentForView, categoryList: List<CategoryForView>) {
        val event = NautilusBasicAnalyticsEvent.TapContentsFavoriteAdd(
            item.contentId,
            item.contentTitle,
            ContentUtil.convertCategoryNameList(item, categoryList),
            convertContentType(item)
        )
        NautilusAnalytics.sendEvent(event)
    }

    /**
     * Same payload as the add event, sent as a delete event.
     */
    private fun sendTapContentsFavoriteDeleteEvent(item: ContentForView, categoryList: List<CategoryForView>) {
        val event = NautilusBasicAnalyticsEvent.TapContentsFavoriteDelete(
            item.contentId,
            item.contentTitle,
            ContentUtil.convertCategoryNameList(item, categoryList),
            convertContentType(item)
        )
        NautilusAnalytics.sendEvent(event)
    }

    /**
     * COMMON maps to ALL, PRIVATE to PRIVATE, FAVORITE_SHOP to SHOP; a null content type yields a
     * null analytics type.
     */
    private fun convertContentType(content: ContentForView): NautilusBasicAnalyticsEvent.ContentType? {
        return when (content.contentType) {
            ContentType.COMMON -> NautilusBasicAnalyticsEvent.ContentType.ALL
            ContentType.PRIVATE -> NautilusBasicAnalyticsEvent.ContentType.PRIVATE
            ContentType.FAVORITE_SHOP -> NautilusBasicAnalyticsEvent.ContentType.SHOP
            null -> null
        }
    }

    /**
     * Joins category names in the order of the content's ids, each followed by a space. For ids
     * [3, 1] and a list holding 1 = "A" and 3 = "B", the result is "B A ". An id missing from the
     * list adds nothing, and an id listed twice adds its name twice.
     */
    private fun convertCategoryText(content: ContentForView, categoryList: List<CategoryForView>?): String? {
        content.categoryIds?.let { ids ->
            if (ids.isNotEmpty() && categoryList.isNullOrEmpty().not()) {
                return StringBuffer().apply {
                    ids.forEach { id ->
                        categoryList?.forEach {
                            if (id == it.categoryId) {
                                append(it.categoryName)
                                append(" ")
                            }
                        }
                    }
                }.toString()
            }
        }
        // Reached when the content has no ids, an empty id list, or the category list is null or
        // empty.
        return null
    }
}
