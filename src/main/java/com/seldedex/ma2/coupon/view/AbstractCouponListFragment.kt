/*
 * Base fragment for coupon list screens. onViewCreated reads the shared coupon config and the
 * subclass's CouponListConfig, then picks an adapter and layout manager from the detail style and
 * column count. It also routes item, favorite, use and notice-text taps to the view model and to
 * dialogs. Two coroutine collectors drive the screen: one submits the view model's paging data to
 * the adapter, and one turns the adapter's load state into the state view, recycler visibility and
 * swipe spinner. A LiveData observer handles request results, and fields such as eventPosition and
 * modifyUseCoupon carry the tapped item from the tap to that later result.
 */
package com.seldedex.ma2.coupon.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.core.NautilusIllegalConfigurationException
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponType
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCoupon.NautilusCouponUseValidObserver
import com.seldedex.ma2.coupon.R
import com.seldedex.ma2.coupon.config.DetailStyle
import com.seldedex.ma2.coupon.config.NautilusCouponConfig
import com.seldedex.ma2.coupon.util.CouponUtil
import com.seldedex.ma2.coupon.view.AbstractCouponListAdapter.CouponItemViewConfig
import com.seldedex.ma2.coupon.view.AbstractCouponListAdapter.OnFavoriteButtonClickListener
import com.seldedex.ma2.coupon.view.AbstractCouponListAdapter.OnListItemClickListener
import com.seldedex.ma2.coupon.view.AbstractCouponListAdapter.OnNoticeTextClickClickListener
import com.seldedex.ma2.coupon.view.AbstractCouponListAdapter.OnUseButtonClickListener
import com.seldedex.ma2.coupon.viewmodel.AbstractCouponListViewModel
import com.seldedex.ma2.coupon.viewmodel.CategoryListViewModel
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.NautilusListStateView
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import com.seldedex.ma2.view.ktx.FragmentUtils
import com.seldedex.ma2.view.ktx.setup

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * クーポン一覧画面の共通処理を実装する基底Fragment
 */
internal abstract class AbstractCouponListFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {

    /**
     * 設定情報保持用の内部クラス
     */
    protected interface CouponListConfig {
        val listDetailStyle: DetailStyle
        /**
         * Only the value 2 selects the grid adapter with a GridLayoutManager, and only under the
         * DIALOG and FULLSCREEN styles. Any other value, such as 1 or 3, gives a linear list, and
         * the NONE style is always linear.
         */
        val listNumberOfColumns: Int
        /**
         * Read only under DetailStyle.NONE. When it is true, an invalid-coupon callback redraws
         * every row of the list.
         */
        val showCouponUseExpiredText: Boolean
        val listLoadingText: String
        val listErrorTitle: String
        val listErrorMessage: String
        val listReloadButtonText: String
        val listEmptyTitle: String
        val listEmptyMessage: String
        /**
         * Passed to the empty state together with the reload text, so the empty view can offer the
         * same refresh action as the error view.
         */
        val listEmptyStateShowReloadButton: Boolean
        /**
         * Handed unchanged to whichever adapter onViewCreated builds.
         */
        val itemViewConfig: CouponItemViewConfig
    }

    /**
     * Assigned from NautilusCoupon.config at the start of onViewCreated. Reading it before then
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var config: NautilusCouponConfig

    /**
     * Built by the subclass in onViewCreated before any adapter, listener or state view uses it.
     */
    protected lateinit var couponListConfig: CouponListConfig

    /**
     * Assigned in the detail-style switch. logCouponViewForDetailNone reads the visible item range
     * from it.
     */
    private lateinit var recyclerLayoutManager: RecyclerView.LayoutManager

    /**
     * Non-null only for DetailStyle.NONE. onDestroyView uses it to remove this observer from the
     * coupon use-valid table.
     */
    private var couponUseValidObserver: NautilusCouponUseValidObserver? = null
    /**
     * Taken once per view creation and sent with every coupon view log, so all logs from one view
     * share the same value.
     */
    private lateinit var onCreateDatetime: String
    /**
     * Holds the most recently registered one-shot category observer. Each analytics helper
     * overwrites it.
     */
    private lateinit var categorySingleObserver: Observer<List<CategoryForView>>
    /**
     * Becomes true once any category observer receives a list. After that the analytics helpers
     * stop calling fetchCategoryList and rely on the value the LiveData already holds.
     */
    private var isLoadedCategoryList: Boolean = false

    /**
     * PagingAdapter
     */
    protected lateinit var pagingAdapter: AbstractCouponListAdapter

    /**
     * 詳細画面での変更内容を反映するカテゴリIDリスト
     */
    protected val modifiedCategoryIdList: MutableList<Int> = mutableListOf()

    /**
     * Adapter position of the last tapped item, or -1 if nothing has been tapped. Passed to
     * onPreRefresh after favorite or use results and when the use-error dialog closes. Swipe
     * refresh passes -1 instead of this value.
     */
    protected var eventPosition = -1
    /**
     * The coupon whose use was confirmed. It is kept until the USE_COUPON result arrives so that
     * sendTapCouponUseEvent can read it, and every result status then clears it.
     */
    internal var modifyUseCoupon: CouponForView? = null

    /**
     * ViewModelを保持するメソッド
     */
    internal abstract fun getViewModel(): AbstractCouponListViewModel
    /**
     * Supplies the category list that turns a coupon's category IDs into names for analytics
     * events.
     */
    internal abstract fun getCategoryViewModel(): CategoryListViewModel


    /**
     * 各種類ごとにListの画面設定を実装するメソッド
     */
    protected abstract fun initCouponListConfig(): CouponListConfig

    /**
     * 各種類ごとにクーポン詳細画面起動を実装するメソッド
     *
     * @param couponDetailActivityIntent クーポンの詳細を表示する画面を起動するIntent
     */
    protected abstract fun startCouponDetailActivity(couponDetailActivityIntent: Intent)

    /**
     * Appends the category IDs touched by opening a detail, changing a favorite or using a coupon.
     * addAll keeps duplicates, so the same ID may appear more than once. The method is open so
     * subclasses can react.
     */
    protected open fun addModifyCategoryIdList(categoryIdList: List<Int>) {
        modifiedCategoryIdList.addAll(categoryIdList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The config values must be set first, because the adapters, listeners and state view set
        // up below all read them.
        config = NautilusCoupon.config
        couponListConfig = initCouponListConfig()
        onCreateDatetime = DatetimeUtil.now()
        // One image loader shared by whichever adapter is built below.
        val imageLoader = ImagingUtil.getImageLoader(requireContext())

        // Shared by every adapter variant. Opening a detail stores the tapped position and queues
        // the coupon's categories.
        val listItemViewClickListener = object : OnListItemClickListener<CouponForView> {
            override fun onItemClick(position: Int, item: CouponForView) {
                eventPosition = position
                // A non-null couponType is required here, because the `!!` throws before any
                // detail opens if the type is null.
                val bundle = CouponDetailNavParams.createBundle(
                    item.couponId,
                    item.exchangeId,
                    item.couponType!!
                )
                // The router only builds the intent. The subclass decides how to start the detail
                // screen.
                val intent = NautilusCoupon.router.routeCouponDetail(requireActivity(), bundle)
                startCouponDetailActivity(intent)
                // Categories are queued after the start call, and only when the item has them.
                item.categoryIds?.let { addModifyCategoryIdList(it) }
            }
        }

        // Null when favorites are disabled, so the adapters receive no favorite handler.
        val favoriteButtonClickListener = if (config.useFavorite) {
            object : OnFavoriteButtonClickListener<CouponForView> {
                override fun onClick(position: Int, item: CouponForView, newState: Boolean) {
                    eventPosition = position
                    // The server request and the analytics event run side by side. The event does
                    // not wait for the request's result.
                    sendFavoriteContentRequest(item, newState)
                    sendTapCouponFavoriteActionEvent(item, newState)
                }
            }
        } else {
            null
        }

        // Every branch assigns both pagingAdapter and recyclerLayoutManager, which later code
        // reads as lateinit properties.
        when (couponListConfig.listDetailStyle) {

            DetailStyle.NONE -> {
                // Only the NONE style builds a use-valid observer and a view-log listener.
                val detailNoneUseValidObserver = object : NautilusCouponUseValidObserver {
                    override fun onCouponInvalid(coupon: Coupon) {
                        if (couponListConfig.showCouponUseExpiredText) {
                            // Redraws the whole list, so rows can show their expired state.
                            // Nothing happens when the expired text is off.
                            pagingAdapter.notifyDataSetChanged()
                        }
                    }
                }
                pagingAdapter = CouponDetailListAdapter(
                    CouponForViewComparator,
                    imageLoader,
                    couponListConfig.itemViewConfig,
                    listItemViewClickListener,
                    favoriteButtonClickListener,
                    detailNoneUseValidObserver,
                    viewLogListener = object : CouponDetailListAdapter.ViewLogListener {
                        // Reports each coupon the adapter shows, with its position, to the view
                        // model.
                        override fun onCouponShown(position: Int, couponId: Int) {
                            getViewModel().addShownCouponId(position, couponId)
                        }
                    })
                // Kept so that onDestroyView can unregister it.
                couponUseValidObserver = detailNoneUseValidObserver
                // The NONE style always uses one column; listNumberOfColumns is ignored here.
                recyclerLayoutManager = LinearLayoutManager(requireContext())
            }

            DetailStyle.DIALOG -> {
                // Exactly 2 gives a grid with 2 spans. For example, 1 or 3 fall to the linear
                // adapter.
                if (couponListConfig.listNumberOfColumns == 2) {
                    pagingAdapter = CouponGridListAdapter(
                        CouponForViewComparator,
                        imageLoader,
                        couponListConfig.itemViewConfig,
                        listItemViewClickListener,
                        favoriteButtonClickListener
                    )
                    recyclerLayoutManager =
                        GridLayoutManager(requireContext(), couponListConfig.listNumberOfColumns)
                } else {
                    pagingAdapter = CouponLinearListAdapter(
                        CouponForViewComparator,
                        imageLoader,
                        couponListConfig.itemViewConfig,
                        listItemViewClickListener,
                        favoriteButtonClickListener
                    )
                    recyclerLayoutManager = LinearLayoutManager(requireContext())
                }
            }

            // Built the same way as DIALOG in this method.
            DetailStyle.FULLSCREEN -> {
                if (couponListConfig.listNumberOfColumns == 2) {
                    pagingAdapter = CouponGridListAdapter(
                        CouponForViewComparator,
                        imageLoader,
                        couponListConfig.itemViewConfig,
                        listItemViewClickListener,
                        favoriteButtonClickListener
                    )
                    recyclerLayoutManager =
                        GridLayoutManager(requireContext(), couponListConfig.listNumberOfColumns)
                } else {
                    pagingAdapter = CouponLinearListAdapter(
                        CouponForViewComparator,
                        imageLoader,
                        couponListConfig.itemViewConfig,
                        listItemViewClickListener,
                        favoriteButtonClickListener
                    )
                    recyclerLayoutManager = LinearLayoutManager(requireContext())
                }
            }
        }

        // Set after construction so every adapter variant gets the same use and notice-text
        // handlers.
        pagingAdapter.setOnUseButtonClickListener(object : OnUseButtonClickListener {
            override fun onClick(v: View, coupon: CouponForView) {
                useCoupon(v, coupon)
            }
        })

        pagingAdapter.setOnNoticeTextClickClickListener(object : OnNoticeTextClickClickListener {
            override fun onClick(v: View, coupon: CouponForView) {
                showNoticeTextDialog(coupon)
                // The dialog is shown first, then a conditions event is sent, which may wait for
                // the category list.
                sendTapCouponConditionsEvent(coupon)
            }
        })

        // Each view is looked up by ID and may be null. Every use below is null-safe, so a layout
        // without one of these views still works.
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        val listStateView = view.findViewById<NautilusListStateView>(R.id.list_state_view)

        // ALLOW lets the RecyclerView restore its saved scroll position right away, without
        // waiting for data.
        pagingAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
        recyclerView?.run {
            setBackgroundColor(NautilusView.color.foundationLow)
            adapter = pagingAdapter
            layoutManager = recyclerLayoutManager
            // Adds the scroll listener after the adapter and layout manager are attached.
            initOnScrollListener(this)
        }

        swipeRefreshLayout?.run {
            setOnRefreshListener {
                // A swipe refresh passes -1 rather than eventPosition to onPreRefresh before
                // reloading.
                getViewModel().onPreRefresh(-1)
                pagingAdapter.refresh()
            }
            try {
                // Uses the theme's colorAccent for the spinner. Any Throwable from the lookup is
                // logged, and the spinner keeps its default colors.
                val typedValue = TypedValue()
                this.rootView.context.theme.resolveAttribute(android.R.attr.colorAccent, typedValue, true)
                setColorSchemeColors(typedValue.data)
            } catch (t: Throwable) {
                Plank.de(t)
            }
        }

        listStateView?.run {
            setBackgroundColor(NautilusView.color.foundationLow)
            // The texts and reload actions for each state are set once here. Later calls to
            // state() only choose which one is shown.
            loading(couponListConfig.listLoadingText)
            error(
                couponListConfig.listErrorTitle,
                couponListConfig.listErrorMessage,
                couponListConfig.listReloadButtonText
            ) { pagingAdapter.refresh() }
            empty(
                couponListConfig.listEmptyTitle,
                couponListConfig.listEmptyMessage,
                couponListConfig.listEmptyStateShowReloadButton,
                couponListConfig.listReloadButtonText
            ) { pagingAdapter.refresh() }
        }

        // edge-to-edge初期化
        setup(FragmentUtils.getNautilusEdgeToEdgeScope(this)) {
            // Pads the recycler for the bottom system inset, but only when the recycler exists.
            if (recyclerView != null)
                fitsToBottomEdge(recyclerView)
        }

        // Observed with viewLifecycleOwner, so results arrive only while the view is active.
        getViewModel().requestResult.observe(viewLifecycleOwner, Observer {
            Plank.de(it?.message ?: "result")
            // A null result, or a type that fromTypeValue does not map, falls to the else branch
            // and only the log line runs.
            when (it?.let { result -> CouponRequestType.fromTypeValue(result.requestType) }) {
                CouponRequestType.GET_COMMON_COUPON_LIST,
                CouponRequestType.GET_FAVORITE_COUPON_LIST -> {
                    // Any status other than FAILED, including WARN, counts as loaded.
                    val isError = (it.status == ResultStatus.FAILED)
                    if (isError) {
                        // The exception type picks the state. For example,
                        // NautilusIllegalStateException gives RESTRICTED, and any other throwable
                        // gives ERROR.
                        when (it.throwable) {
                            is NautilusUninitializedException -> ListLoadState.UNINITIALIZED
                            is NautilusIllegalStateException -> ListLoadState.RESTRICTED
                            else -> ListLoadState.ERROR
                        }.let { state ->
                            listStateView?.state(state)
                        }
                    } else {
                        listStateView?.state(ListLoadState.LOADED)
                    }
                    // The recycler is hidden on error so the state view can show.
                    recyclerView?.visibility = if (isError) GONE else VISIBLE
                }

                CouponRequestType.SET_FAVORITE_COUPON,
                CouponRequestType.DELETE_FAVORITE_COUPON -> {
                    when (it.status) {
                        ResultStatus.SUCCEEDED -> {
                            // After a favorite change succeeds, the tapped position goes to
                            // onPreRefresh and the list reloads.
                            getViewModel().onPreRefresh(eventPosition)
                            pagingAdapter.refresh()
                        }

                        ResultStatus.FAILED -> {
                            // A failure with a null message shows no snackbar.
                            it.message?.also { msg ->
                                Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show()
                            }
                        }

                        else -> {}
                    }
                }

                CouponRequestType.USE_COUPON -> {
                    when (it.status) {
                        ResultStatus.SUCCEEDED -> {
                            // This must run before modifyUseCoupon is cleared below, because the
                            // coupon is taken from it when the event observer is registered. The
                            // event is sent once the category list holds a value.
                            sendTapCouponUseEvent()
                            // The list reloads only after a successful use, with the tapped
                            // position passed first.
                            getViewModel().onPreRefresh(eventPosition)
                            pagingAdapter.refresh()
                            modifyUseCoupon = null
                        }
                        // WARN clears the coupon without reloading or showing any dialog.
                        ResultStatus.WARN -> {
                            modifyUseCoupon = null
                        }
                        ResultStatus.FAILED -> {
                            // Cleared before the dialog is built, so no use event can be sent for
                            // this coupon.
                            modifyUseCoupon = null

                            // The failure message is used when there is one, and the configured
                            // general message otherwise.
                            val buildDialog = buildNautilusErrorDialogFragment(
                                CouponListErrorMaybeOfflineDialogFragment(),
                                config.errorDialogUseCouponGeneralTitle,
                                it.message ?: config.errorDialogUseCouponGeneralMessage,
                                config.errorDialogUseCouponGeneralButtonText,
                            )
                            // The dialog reloads the list when it closes only if the failure
                            // carried a non-blank message. With a null or blank message it shows
                            // the general text and does not reload.
                            buildDialog.requireArguments().putBoolean(
                                CouponListErrorMaybeOfflineDialogFragment.ARG_REFRESH_LIST, !it.message.isNullOrBlank()
                            )
                            // Shown on childFragmentManager so that parentFragment resolves to
                            // this fragment in onDismissDialog.
                            buildDialog.show(childFragmentManager, "FETCH_COUPON_ERROR")
                        }

                        else -> {}
                    }
                }

                else -> {}
            }
        })

        // Used by both collectors. An exception escaping either one shows the error state and
        // stops the spinner.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            listStateView?.state(ListLoadState.ERROR)
            swipeRefreshLayout?.isRefreshing = false
        }

        viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            // Collected only while the view is at least STARTED. collectLatest cancels an
            // unfinished block when a newer load state arrives.
            pagingAdapter.loadStateFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest { loadState ->
                    when (val refreshState = loadState.refresh) {
                        is LoadState.Error -> {
                            // On a refresh error the recycler is hidden, whatever the error type.
                            recyclerView?.visibility = GONE
                            // The refresh error uses the same type-to-state mapping as the
                            // request-result observer.
                            when (refreshState.error) {
                                is NautilusUninitializedException -> ListLoadState.UNINITIALIZED
                                is NautilusIllegalStateException -> ListLoadState.RESTRICTED
                                else -> ListLoadState.ERROR
                            }.also { state ->
                                if (refreshState.error is NautilusIllegalConfigurationException) {
                                    // For NautilusIllegalConfigurationException, the error title
                                    // and message are replaced with the favorite-unavailable texts
                                    // before the state is applied.
                                    listStateView?.error(
                                        config.favoriteListUnavailableErrorTitle,
                                        config.favoriteListUnavailableErrorMessage
                                    )
                                }
                                listStateView?.state(state)
                            }
                            // Every branch of this when stops the swipe spinner.
                            swipeRefreshLayout?.isRefreshing = false
                        }
                        is LoadState.Loading -> {
                            // Loading shows the loading view but still turns off the swipe
                            // spinner.
                            listStateView?.state(ListLoadState.LOADING)
                            swipeRefreshLayout?.isRefreshing = false
                        }
                        else -> {
                            // データなしの判定
                            val isEmpty = pagingAdapter.itemCount == 0
                            // For example, a finished load that returns no rows leaves itemCount
                            // at 0, so the EMPTY view shows and the recycler is hidden.
                            if (isEmpty) {
                                listStateView?.state(ListLoadState.EMPTY)
                            } else {
                                listStateView?.state(ListLoadState.LOADED)
                            }
                            recyclerView?.visibility = if (isEmpty) GONE else VISIBLE
                            swipeRefreshLayout?.isRefreshing = false
                        }
                    }
                }
        }

        // Each new PagingData from the view model replaces the previous one through collectLatest
        // and submitData.
        viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            getViewModel().getCouponListFlow()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest {
                    // submitData suspends while this generation is active. collectLatest cancels
                    // it when a newer one arrives.
                    pagingAdapter.submitData(it)
                }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Does nothing for styles other than NONE, because only NONE sets this observer.
        couponUseValidObserver?.also { observer ->
            NautilusCoupon.getUseValidTable().run {
                // Each table value is a pair whose second element is a list of observers. filter
                // builds a new map first, so put does not change the map being iterated.
                filter {
                    it.value.second.any { o -> o == observer }
                }.forEach {
                    // The entry is rewritten with the same first element and the observer list
                    // without this observer. Other observers and entries are left as they were.
                    put(it.key, Pair(it.value.first,
                        it.value.second.filterNot { o -> o == observer })
                    )
                }
            }
        }
    }

    /**
     * お気に入り登録解除の設定を行う
     *
     * @param couponForView 表示処理用のクーポンデータ
     * @param isAdd 登録する場合は `true`、解除する場合は `false`
     */
    private fun sendFavoriteContentRequest(couponForView: CouponForView, isAdd: Boolean) {
        val couponId = couponForView.couponId
        // PRIZE coupons need an exchange ID. Without one the method returns and neither request is
        // sent. Every other type sends null.
        val exchangeId = if (couponForView.couponType == CouponType.PRIZE) {
            couponForView.exchangeId ?: return
        } else {
            null
        }
        if (isAdd) {
            // The lambda that queues categories is handed to the view model, which decides when to
            // run it.
            getViewModel().sendAddFavoriteCouponRequest(couponId, exchangeId) {
                couponForView.categoryIds?.let { addModifyCategoryIdList(it) }
            }
        } else {
            getViewModel().sendDeleteFavoriteCouponRequest(couponId, exchangeId) {
                couponForView.categoryIds?.let { addModifyCategoryIdList(it) }
            }
        }
    }

    private fun useCoupon(v: View, coupon: CouponForView) {
        // A coupon with a null type shows no dialog and sends no request.
        if (coupon.couponType != null) {
            val dialog = UseCouponConfirmDialogFragment.newInstance(
                config.useCouponConfirmDialogTitle,
                config.useCouponConfirmDialogMessage,
                config.useCouponConfirmDialogUseButtonText,
                config.useCouponConfirmDialogCancelButtonText
            )

            // Cancelling re-enables the tapped view.
            dialog.setOnCancelListener { v.isEnabled = true }
            dialog.setOnConfirmListener(object : UseCouponConfirmDialogFragment.OnConfirmListener {
                override fun onUseCouponConfirm() {
                    // Set before the request so the USE_COUPON result can send the use event for
                    // this coupon.
                    modifyUseCoupon = coupon
                    // The trailing lambda re-enables the tapped view, and the view model decides
                    // when to run it.
                    getViewModel().useCoupon(
                        coupon.couponId,
                        coupon.couponType,
                        exchangeId = coupon.exchangeId
                    ) { v.isEnabled = true }
                    // Categories are queued as soon as the use is confirmed, whatever the result
                    // turns out to be.
                    coupon.categoryIds?.let { addModifyCategoryIdList(it) }
                }
            })
            // Shown on parentFragmentManager, unlike the use-error dialog, which goes on
            // childFragmentManager.
            dialog.show(parentFragmentManager, "useCoupon")
        }
    }

    private fun showNoticeTextDialog(coupon: CouponForView) {
        // A coupon without notice text opens no dialog.
        coupon.noticeText?.run {
            val dialog = NoticeTextDialogFragment.newInstance(
                config.useConditionDialogTitle, this, "閉じる"
            )
            dialog.show(parentFragmentManager, "notice")
        }
    }

    private fun initOnScrollListener(recyclerView: RecyclerView) {
        Plank.dd("RecyclerView.setOnScrollListener")

        // NOTE 毎回このメソッドを呼び出して OnScrollListener の登録を行う前に、登録をクリア
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // View logging on scroll happens only in the NONE style.
                if (couponListConfig.listDetailStyle == DetailStyle.NONE) {
                    logCouponViewForDetailNone(newState)
                }
            }
        })
    }

    /**
     * 一覧表示で DetailStyle が NONE の場合のクーポン閲覧ログを送信する
     *
     * @param newState スクロールの変化状態
     */
    private fun logCouponViewForDetailNone(newState: Int) {
        // Only the idle state is logged, so a fling logs once when it stops rather than on every
        // state change.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }
        Plank.dd("newState is SCROLL_STATE_IDLE")
        var firstCompletelyVisibleItemPosition = -1
        var lastCompletelyVisibleItemPosition = -1
        val layoutManager = recyclerLayoutManager
        // GridLayoutManager is a subclass of LinearLayoutManager, so both branches call the same
        // two lookups. Any other manager leaves both positions at -1.
        when (layoutManager) {
            is GridLayoutManager -> {
                firstCompletelyVisibleItemPosition =
                    layoutManager.findFirstCompletelyVisibleItemPosition()
                lastCompletelyVisibleItemPosition =
                    layoutManager.findLastCompletelyVisibleItemPosition()
            }

            is LinearLayoutManager -> {
                firstCompletelyVisibleItemPosition =
                    layoutManager.findFirstCompletelyVisibleItemPosition()
                lastCompletelyVisibleItemPosition =
                    layoutManager.findLastCompletelyVisibleItemPosition()
            }
        }

        Plank.dd("FirstCompletelyVisibleItemPosition = $firstCompletelyVisibleItemPosition")
        Plank.dd("LastCompletelyVisibleItemPosition = $lastCompletelyVisibleItemPosition")

        // The lookups return -1 when no item is fully visible, for example in an empty list or
        // when one row is taller than the screen. In that case nothing is logged.
        if (firstCompletelyVisibleItemPosition <= -1 || lastCompletelyVisibleItemPosition <= -1) {
            Plank.de("Not Valid FirstCompletelyVisibleItemPosition $firstCompletelyVisibleItemPosition or LastCompletelyVisibleItemPosition $lastCompletelyVisibleItemPosition")
            return
        }

        // Sends the fully visible range with the view's creation time.
        getViewModel().logCouponView(
            firstCompletelyVisibleItemPosition,
            lastCompletelyVisibleItemPosition,
            onCreateDatetime
        )
    }

    /**
     * クーポンの利用条件タップイベントの送信
     *
     * @param coupon クーポン情報
     */
    private fun sendTapCouponConditionsEvent(coupon: CouponForView) {
        // Registers a one-shot observer. If the LiveData already holds a list, it is delivered
        // once the view is started; otherwise the first list after the fetch is used. The observer
        // removes itself after sending.
        val categoryViewModel = getCategoryViewModel()
        // The lateinit local lets the lambda refer to itself when removing itself.
        lateinit var observer: Observer<List<CategoryForView>>
        observer = Observer { categoryList ->
            isLoadedCategoryList = true
            // クーポンの所属カテゴリーはViewModel以下がAPIレスポンスから取得したcategoryId値によって返却されるため、
            // ここでそれぞれを対応したカテゴリーの名称に変換する
            NautilusAnalytics.sendEvent(
                NautilusBasicAnalyticsEvent.TapCouponConditions(
                    couponId = coupon.couponId,
                    couponTitle = coupon.couponImageText,
                    categories = CouponUtil.convertCategoryNameList(coupon, categoryList),
                    couponType = convertCouponType(coupon)
                )
            )
            categoryViewModel.categoryList.removeObserver(observer)
        }
        categorySingleObserver = observer
        // Bound to viewLifecycleOwner, so an observer that never fires is dropped when the view is
        // destroyed.
        categoryViewModel.categoryList.observe(viewLifecycleOwner, categorySingleObserver)
        // 一度取得が成功すれば、あとはViewModelが保持しているデータを参照すればよい
        if (!isLoadedCategoryList) {
            // Fetched only until some list has been received. After that, the value the LiveData
            // holds triggers the observer.
            categoryViewModel.fetchCategoryList()
        }
    }

    /**
     * クーポン利用タップイベントのログ送信
     */
    internal fun sendTapCouponUseEvent() {
        // Called from the USE_COUPON success branch while modifyUseCoupon still holds the
        // confirmed coupon.
        val categoryViewModel = getCategoryViewModel()
        // A null modifyUseCoupon sends no event, and no observer is registered.
        val coupon = modifyUseCoupon?: return
        lateinit var observer: Observer<List<CategoryForView>>
        // Captures the coupon value now, so clearing modifyUseCoupon right after this call does
        // not affect the event.
        observer = Observer { categoryList ->
            isLoadedCategoryList = true
            val couponId = coupon.couponId
            val couponTitle = coupon.couponImageText
            val categories = CouponUtil.convertCategoryNameList(coupon, categoryList)
            val couponType = convertCouponType(coupon)
            NautilusAnalytics.sendEvent(
                NautilusBasicAnalyticsEvent.TapCouponUse(
                    couponId = couponId,
                    couponTitle = couponTitle,
                    categories = categories,
                    couponType = couponType
                )
            )
            // Removes itself after one send, so later category updates send no repeat events.
            categoryViewModel.categoryList.removeObserver(observer)
        }
        categorySingleObserver = observer
        categoryViewModel.categoryList.observe(viewLifecycleOwner, categorySingleObserver)
        // 一度取得が成功すれば、あとはViewModelが保持しているデータを参照すればよい
        if (!isLoadedCategoryList) {
            // The same fetch rule as the other analytics helpers applies here.
            categoryViewModel.fetchCategoryList()
        }
    }

    /**
     * クーポンお気に入りタップイベントの送信
     *
     * @param coupon クーポン情報（表示向け）
     * @param favoriteState お気に入り登録状態 (true: 登録 false: 削除)
     */
    private fun sendTapCouponFavoriteActionEvent(
        coupon: CouponForView,
        favoriteState: Boolean
    ) {
        val categoryViewModel = getCategoryViewModel()
        lateinit var observer: Observer<List<CategoryForView>>
        // The favorite state at tap time picks the add or delete event, even if the server request
        // later fails.
        observer = Observer { categoryList ->
            isLoadedCategoryList = true
            if (favoriteState) {
                sendTapCouponFavoriteAddEvent(coupon, categoryList)
            } else {
                sendTapCouponFavoriteDeleteEvent(coupon, categoryList)
            }
            categoryViewModel.categoryList.removeObserver(observer)
        }
        categorySingleObserver = observer
        categoryViewModel.categoryList.observe(viewLifecycleOwner, categorySingleObserver)
        // 一度取得が成功すれば、あとはViewModelが保持しているデータを参照すればよい
        if (!isLoadedCategoryList) {
            categoryViewModel.fetchCategoryList()
        }
    }

    /**
     * Builds the add event from the coupon's ID, image text, category names and mapped type.
     */
    private fun sendTapCouponFavoriteAddEvent(
        couponForView: CouponForView,
        categoryList: List<CategoryForView>
    ) {
        val couponId = couponForView.couponId
        val couponTitle = couponForView.couponImageText
        val categories = CouponUtil.convertCategoryNameList(couponForView, categoryList)
        val couponType: NautilusBasicAnalyticsEvent.CouponType? =
            convertCouponType(couponForView)
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.TapCouponFavoriteAdd(
                couponId, couponTitle, categories, couponType
            )
        )
    }

    /**
     * Mirrors the add event, but with TapCouponFavoriteDelete.
     */
    private fun sendTapCouponFavoriteDeleteEvent(
        couponForView: CouponForView,
        categoryList: List<CategoryForView>
    ) {
        val couponId = couponForView.couponId
        val couponTitle = couponForView.couponImageText
        val categories = CouponUtil.convertCategoryNameList(couponForView, categoryList)
        val couponType: NautilusBasicAnalyticsEvent.CouponType? =
            convertCouponType(couponForView)
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.TapCouponFavoriteDelete(
                couponId, couponTitle, categories, couponType
            )
        )
    }

    /**
     * クーポンタイプを分析イベント用のクーポンタイプへ変換する
     *
     * @param coupon クーポン情報（表示向け）
     * @return クーポンタイプ
     */
    private fun convertCouponType(coupon: CouponForView): NautilusBasicAnalyticsEvent.CouponType? {
        // Each coupon type maps to the analytics type of the same name. A null type gives null, so
        // the event carries no type.
        return when (coupon.couponType) {
            CouponType.COMMON -> NautilusBasicAnalyticsEvent.CouponType.COMMON
            CouponType.PRIZE -> NautilusBasicAnalyticsEvent.CouponType.PRIZE
            CouponType.PRIVATE -> NautilusBasicAnalyticsEvent.CouponType.PRIVATE
            CouponType.FAVORITE_SHOP -> NautilusBasicAnalyticsEvent.CouponType.FAVORITE_SHOP
            null -> null
        }
    }

    /**
     * 共通成功パターンでユーザー操作に対する更新データ取得処理を実行
     */
    protected fun refreshOnResume() {
        // Any Exception is ignored. For example, calling this before onViewCreated has set
        // pagingAdapter throws UninitializedPropertyAccessException, which is swallowed here.
        try {
            getViewModel().onPreRefresh(-1)
            pagingAdapter.refresh()
        } catch (_: Exception) {
        }
    }

    /**
     * Error dialog of a failed coupon use, shown on the list's child fragment manager. A nested
     * class, so that the fragment manager can make it again when the screen is recreated. Both
     * onDismiss and onCancel route to onDismissDialog.
     */
    class CouponListErrorMaybeOfflineDialogFragment : NautilusErrorDialogFragment() {
        /**
         * Closing the dialog is routed to onDismissDialog.
         */
        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            this.onDismissDialog()
        }

        override fun onCancel(dialog: DialogInterface) {
            // Cancelling is routed to the same handler as dismissing.
            super.onCancel(dialog)
            this.onDismissDialog()
        }

        /**
         * ダイアログが閉じた際に呼ばれる処理
         */
        private fun onDismissDialog() {
            // Reloads only when the USE_COUPON failure branch set this flag, which it does when
            // the failure message is non-blank.
            if (requireArguments().getBoolean(ARG_REFRESH_LIST)) {
                (parentFragment as AbstractCouponListFragment).apply {
                    getViewModel().onPreRefresh(eventPosition)
                    pagingAdapter.refresh()
                }
            }
        }

        companion object {
            /**
             * Argument key holding the reload-on-close flag.
             */
            const val ARG_REFRESH_LIST = "refreshList"
        }
    }
}
