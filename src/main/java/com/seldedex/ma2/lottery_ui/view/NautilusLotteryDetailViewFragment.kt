/*
 * Shows one lottery's detail screen with its title, publish period, image and scratch card,
 * applies the lottery once the card is scratched far enough, and lays a result overlay over the
 * screen. onViewCreated parses the navigation arguments, styles the views from
 * NautilusLotteryUI.config and asks the activity-scoped view model to fetch the lottery. It then
 * reacts to three streams: requestResult for load and apply outcomes, lottery for the card, and
 * the interval-check or apply result for the overlay. Failures lead to error dialogs that close
 * the screen. Analytics events are sent at each step, and LotteryDetailResultContract reads back
 * the lottery id the screen returns.
 */
package com.seldedex.ma2.lottery_ui.view

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import coil.request.ImageRequest
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.NautilusUninitializedException
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.lottery.Lottery
import com.seldedex.ma2.lottery.LotteryPrize
import com.seldedex.ma2.lottery_ui.NautilusLotteryUI
import com.seldedex.ma2.lottery_ui.R
import com.seldedex.ma2.lottery_ui.config.NautilusLotteryUIConfig
import com.seldedex.ma2.lottery_ui.databinding.FragmentLotteryDetailBinding
import com.seldedex.ma2.lottery_ui.viewmodel.NautilusLotteryDetailViewModel
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.util.imaging.ImagingUtil
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.NautilusWithPushIdConfirmDialogFragment
import com.seldedex.ma2.view.NautilusWithPushIdConfirmDialogResult
import com.seldedex.ma2.view.buildNautilusErrorDialogFragment
import com.seldedex.ma2.view.config.NautilusColor
import com.seldedex.ma2.view.ktx.canGoBack
import com.seldedex.ma2.view.ktx.nautilusEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Needs arguments in the LotteryDetailNavParams format, so it should be created through one of the
 * companion newInstance functions.
 */
class NautilusLotteryDetailViewFragment : Fragment() {
    /**
     * Assigned at the start of onViewCreated; everything that reads config must run after that
     * point or lateinit access throws.
     */
    internal lateinit var config: NautilusLotteryUIConfig

    /**
     * Holds the view binding only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentLotteryDetailBinding? = null
    /**
     * Throws if it is read after onDestroyView, so callbacks that outlive the view must not reach
     * it.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so its LiveData values outlive this fragment's view and are
     * shared with other fragments of that activity.
     */
    internal val viewModel: NautilusLotteryDetailViewModel by activityViewModels()
    /**
     * onDestroyView only cancels the children of this scope, so its Job stays active and a
     * recreated view can launch image loads again.
     */
    private val loadImageScope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Last lottery delivered by the observer, which onResume reads to report the detail view when
     * the screen comes back to the front.
     */
    private var currentLottery: LotteryForView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLotteryDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws when no arguments were set, and both newInstance functions set
        // them.
        val params = LotteryDetailNavParams.parse(requireArguments())
        config = NautilusLotteryUI.config
        val lotteryId = params.lotteryId
        // The safe cast means a host that is not an AppCompatActivity just gets no back arrow.
        val activity = requireActivity() as? AppCompatActivity
        binding.toolbar.apply {
            setTitle(config.detailScreenTitle)
            setBackgroundColor(NautilusView.color.topBar)
            setTitleTextColor(NautilusView.color.onTopBar)
            // The back arrow and its click handler are set only when the host allows going back;
            // the click then goes to onSupportNavigateUp.
            if (activity != null && activity.canGoBack()) {
                setNavigationIcon(NautilusColor.getNavigationBackArrowDrawable(resources))
                setNavigationOnClickListener {
                    activity.onSupportNavigateUp()
                }
            }
        }
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so every
        // color string in config must be a valid color such as "#RRGGBB".
        binding.root.setBackgroundColor(Color.parseColor(config.detailScreenBackgroundColor))
        binding.textViewTitle.setTextColor(Color.parseColor(config.detailLotteryTitleTextColor))
        binding.textViewPeriodDateTime.setTextColor(
            Color.parseColor(config.detailAvailablePeriodTextColor)
        )
        binding.listStateView.apply {
            loading(config.detailLoadingText)
            // The retry action passed here is what the ERROR state shows after a failed apply
            // request.
            error(
                config.listLoadErrorTitle,
                config.listLoadErrorMessage,
                config.listReloadButtonText
            ) {
                // Retry first puts the list view back into LOADING, then asks the view model to
                // apply the same lottery id again; the outcome comes back through requestResult as
                // APPLY_LOTTERY.
                binding.listStateView.state(ListLoadState.LOADING)
                viewModel.applyLottery(lotteryId)
            }
            // Starts in LOADING, and only a requestResult update moves it to LOADED or ERROR.
            state(ListLoadState.LOADING)
        }
        nautilusEdgeToEdgeScope.setup {
            fitsToTopEdge(binding.toolbar)
            fitsToBottomEdge(binding.scroll)
        }
        // The fetch is started before the observers below exist, but LiveData hands its current
        // value to each new active observer, so a result that is already there still reaches them.
        viewModel.fetchLottery(lotteryId)
        binding.apply {
            viewModel.requestResult.observe(viewLifecycleOwner) { requestResult ->
                when (requestResult?.requestType) {
                    LotteryRequestType.GET_LOTTERY_LIST.typeValue,
                    LotteryRequestType.CHECK_LOTTERY_INTERVAL.typeValue -> {
                        // WARN is handled the same way as SUCCEEDED.
                        when (requestResult.status) {
                            ResultStatus.SUCCEEDED,
                            ResultStatus.WARN -> {
                                binding.listStateView.state(ListLoadState.LOADED)
                                binding.constraint.visibility = View.VISIBLE
                                // A successful request that left both the lottery and the
                                // interval-check result empty has nothing to show, so an error
                                // dialog is opened; closing it closes the screen.
                                if (viewModel.lottery.value == null &&
                                    viewModel.lotteryIntervalCheckResult.value == null
                                ) {
                                    buildNautilusErrorDialogFragment(
                                        LotteryDetailErrorDialogFragment(),
                                        title = "",
                                        description = config.detailLoadErrorText,
                                        closeButtonText = config.detailLosingResultCloseButtonText
                                    ).show(parentFragmentManager, "FETCH_LOTTERY_ERROR")
                                }
                            }
                            ResultStatus.FAILED -> {
                                // On failure the content is hidden, and the list view keeps
                                // whatever state it already had.
                                binding.constraint.visibility = View.GONE
                                // A missing pushId counts as 0, so the delete-notification prompt
                                // only shows for screens opened with a positive pushId. For
                                // example, pushId = null gives 0, and the error dialog is chosen
                                // by throwable type instead.
                                val pushId = params.pushId ?: 0
                                if (viewModel.lottery.value == null &&
                                    viewModel.lotteryIntervalCheckResult.value == null &&
                                    pushId > 0
                                ) {
                                    // The listener is registered before the dialog is shown and
                                    // tied to viewLifecycleOwner, so it goes away with the view. A
                                    // confirmed answer stores the push id in
                                    // NautilusApp.deletePushId; either answer then leaves the
                                    // screen.
                                    childFragmentManager.setFragmentResultListener(
                                        "confirmResult",
                                        viewLifecycleOwner
                                    ) { _, bundle ->
                                        val result =
                                            NautilusWithPushIdConfirmDialogResult.parse(bundle)
                                        if (result.confirmResult) {
                                            NautilusApp.deletePushId = result.pushId
                                        }
                                        (requireActivity() as? NautilusLotteryDetailViewActivity)?.finish()
                                            ?: parentFragmentManager.popBackStack()
                                    }
                                    // The dialog is shown on the same childFragmentManager that
                                    // holds the "confirmResult" listener, which is where its
                                    // result is delivered.
                                    NautilusWithPushIdConfirmDialogFragment.newInstance(
                                        config.detailDeleteNotificationHistoryConfirmText,
                                        pushId
                                    ).show(childFragmentManager, "FETCH_LOTTERY_ERROR")
                                } else {
                                    // The when expression picks the dialog, and the single show
                                    // call after it displays it. An uninitialized feature or an
                                    // unavailable feature gets the core strings; any other
                                    // throwable, including none, gets an empty title and
                                    // config.detailLoadErrorText.
                                    when (requestResult.throwable) {
                                        is NautilusUninitializedException -> {
                                            buildNautilusErrorDialogFragment(
                                                LotteryDetailErrorDialogFragment(),
                                                title = getString(
                                                    com.seldedex.ma2.core.R.string.ma_feature_uninitialized_error_title
                                                ),
                                                description = getString(
                                                    com.seldedex.ma2.core.R.string.ma_feature_uninitialized_error_message
                                                ),
                                                closeButtonText = config.detailLosingResultCloseButtonText
                                            )
                                        }
                                        is NautilusIllegalStateException -> {
                                            buildNautilusErrorDialogFragment(
                                                LotteryDetailErrorDialogFragment(),
                                                title = getString(
                                                    com.seldedex.ma2.core.R.string.ma_feature_unavailable_error_title
                                                ),
                                                description = getString(
                                                    com.seldedex.ma2.core.R.string.ma_feature_unavailable_error_message
                                                ),
                                                closeButtonText = config.detailLosingResultCloseButtonText
                                            )
                                        }
                                        else -> {
                                            buildNautilusErrorDialogFragment(
                                                LotteryDetailErrorDialogFragment(),
                                                title = "",
                                                description = config.detailLoadErrorText,
                                                closeButtonText = config.detailLosingResultCloseButtonText
                                            )
                                        }
                                    }.show(parentFragmentManager, "FETCH_LOTTERY_ERROR")
                                }
                            }
                            else -> Unit
                        }
                    }
                    // Outcome of applyLottery, started either by the scratch card or by the retry
                    // action.
                    LotteryRequestType.APPLY_LOTTERY.typeValue -> {
                        when (requestResult.status) {
                            ResultStatus.SUCCEEDED,
                            ResultStatus.WARN -> {
                                binding.listStateView.state(ListLoadState.LOADED)
                                binding.constraint.visibility = View.VISIBLE
                                // The lottery id is returned to the caller as RESULT_OK, where
                                // LotteryDetailResultContract reads it. If no lottery is loaded
                                // yet, no result is set.
                                viewModel.lottery.value?.let { lottery ->
                                    requireActivity().setResult(
                                        Activity.RESULT_OK,
                                        Intent().apply {
                                            putExtra(RESULT_LOTTERY_ID, lottery.lotteryId)
                                        }
                                    )
                                }
                            }
                            // ERROR shows the retry UI set up above, and the content is hidden
                            // behind it.
                            ResultStatus.FAILED -> {
                                binding.listStateView.state(ListLoadState.ERROR)
                                binding.constraint.visibility = View.GONE
                            }
                            else -> Unit
                        }
                    }
                }
            }
            // Each lottery that arrives rebinds the card views and registers the observer for the
            // interval-check result.
            viewModel.lottery.observe(viewLifecycleOwner) { lottery ->
                // Before resume the event is left to onResume, so each showing is reported once.
                if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    sendShowLotteryDetail(lottery)
                }
                // Remembered for onResume, which reports the detail view again whenever the screen
                // resumes.
                currentLottery = lottery
                // ガチャ画像、抽選タイトル、期間、抽選が未完了であれば抽選用UIを表示
                bindLotteryView(binding, view, lottery)
                // The check result is bound together with the lottery captured here, so the
                // overlay and the analytics event refer to the same lottery.
                viewModel.lotteryIntervalCheckResult.observe(viewLifecycleOwner) { checkResult ->
                    sendShowLotteryResult(lottery, checkResult)
                    // 抽選結果に応じて、ガチャ画面の背景、結果画面のスクロールのロック、
                    // 結果の表示／非表示、結果ごとの文章や画像を切り替え、ボタン押下時のアクションを設定
                    bindResultView(binding, view, lottery, checkResult)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // currentLottery is set by the lottery observer; a lottery already held at resume is
        // reported here, and one that arrives after resume is reported by the observer.
        currentLottery?.let { lottery ->
            sendShowLotteryDetail(lottery)
        }
    }

    /**
     * Pending image loads are cancelled before the binding is dropped, so they do not write into
     * views of a destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loadImageScope.coroutineContext.cancelChildren()
        // After this line any read of binding throws until onCreateView runs again.
        _binding = null
    }

    /**
     * Fills the title, period and image right away; the scratch card waits for the next pre-draw
     * so its margins can be applied after layout.
     */
    private fun bindLotteryView(
        binding: FragmentLotteryDetailBinding,
        view: View,
        lottery: LotteryForView
    ) {
        initLotteryTitleTextView(binding, lottery)
        initPeriodDateTimeTextView(binding, lottery)
        initLotteryImageView(binding, lottery)
        initScratchCardView(binding, view, lottery)
    }

    /**
     * Overload for the interval-check result that arrives after a fetch.
     */
    private fun bindResultView(
        binding: FragmentLotteryDetailBinding,
        view: View,
        lottery: LotteryForView,
        lotteryIntervalCheckResult: LotteryIntervalCheckResultForView
    ) {
        initResultView(binding, view, lottery, lotteryIntervalCheckResult)
    }

    /**
     * Overload for the apply result that arrives after scratching.
     */
    private fun bindResultView(
        binding: FragmentLotteryDetailBinding,
        view: View,
        lottery: LotteryForView,
        lotteryResult: LotteryResultForView
    ) {
        initResultView(binding, view, lottery, lotteryResult)
    }

    /**
     * The white background is set at once, while the drawable arrives later from a coroutine on
     * the main thread. A failed load leaves the drawable null, which clears the image.
     */
    private fun initLotteryImageView(binding: FragmentLotteryDetailBinding, lottery: LotteryForView) {
        val loader = ImagingUtil.getImageLoader(requireActivity())
        val request = ImageRequest.Builder(binding.root.context)
            .data(lottery.imagePath)
            .build()
        binding.imageViewLottery.let { image ->
            loadImageScope.launch {
                // Runs on the main dispatcher, so it can set the drawable directly once Coil's
                // suspending execute returns.
                image.setImageDrawable(loader.execute(request).drawable)
            }
            image.setBackgroundColor(Color.WHITE)
        }
    }

    private fun initLotteryTitleTextView(
        binding: FragmentLotteryDetailBinding,
        lottery: LotteryForView
    ) {
        with(binding.textViewTitle) {
            // Both null and blank titles hide the view and clear stale text from an earlier
            // lottery.
            if (lottery.lotteryTitle.isNullOrBlank()) {
                visibility = View.GONE
                text = null
            } else {
                visibility = View.VISIBLE
                text = lottery.lotteryTitle
            }
        }
    }

    private fun initPeriodDateTimeTextView(
        binding: FragmentLotteryDetailBinding,
        lottery: LotteryForView
    ) {
        // The text is the formatted start, then the infix, then the formatted end. An end that is
        // null or cannot be formatted is left out, so an open-ended lottery reads as start plus
        // infix only.
        binding.textViewPeriodDateTime.text = buildString {
            append(
                DatetimeUtil.changeFormat(
                    lottery.publishStartDatetime,
                    toFormat = config.detailPublishStartDatetimeFormat
                )
            )
            append(config.detailPublishPeriodInfix)
            lottery.publishEndDatetime?.let {
                DatetimeUtil.changeFormat(
                    it,
                    toFormat = config.detailPublishEndDatetimeFormat
                )?.let {
                    append(it)
                }
            }
        }
    }

    private fun initResultView(
        binding: FragmentLotteryDetailBinding,
        view: View,
        lottery: LotteryForView,
        lotteryIntervalCheckResult: LotteryIntervalCheckResultForView
    ) {
        // Unpacks the interval-check result; its checkResult flag decides whether the overlay is
        // shown at all.
        initResultView(
            binding,
            view,
            lottery,
            lotteryIntervalCheckResult.checkResult,
            lotteryIntervalCheckResult.rank,
            lotteryIntervalCheckResult.prize
        )
    }

    private fun initResultView(
        binding: FragmentLotteryDetailBinding,
        view: View,
        lottery: LotteryForView,
        lotteryResult: LotteryResultForView
    ) {
        // Passes false for checkResult, so an apply result always shows the overlay.
        initResultView(
            binding,
            view,
            lottery,
            false,
            lotteryResult.rank,
            lotteryResult.prize
        )
    }

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    private fun initResultView(
        binding: FragmentLotteryDetailBinding,
        view: View,
        lottery: LotteryForView,
        checkResult: Boolean,
        rank: Int?,
        prize: LotteryPrize?
    ) {
        // When checkResult is true the overlay is hidden and nothing else here runs, including the
        // scroll lock and the button handlers.
        if (checkResult) {
            binding.resultView.visibility = View.GONE
        } else {
            // 結果表示中はスクロールを禁止する
            binding.scroll.setOnTouchListener { _, _ -> true }
            binding.resultView.also {
                it.visibility = View.VISIBLE
                it.setBackgroundColor(NautilusView.color.overlayDark)
            }

            // Does nothing when there is no prize. Otherwise it sends the tap event, rebuilds a
            // Lottery from the view model's LotteryForView with its datetimes wrapped in
            // NautilusZonedDateTime, and hands it to actionListener if one is set.
            fun openLotteryPrize() {
                prize?.let {
                    sendTapPrizeChecking(
                        lottery = lottery,
                        rank = rank,
                        prize = prize
                    )
                    NautilusLotteryUI.actionListener?.openLotteryPrize(
                        lottery = lottery.let {
                            Lottery(
                                it.lotteryId,
                                it.lotteryTitle,
                                it.alias,
                                it.imagePath,
                                it.imageAspectRatio,
                                NautilusZonedDateTime(it.publishStartDatetime),
                                it.publishEndDatetime?.let { d -> NautilusZonedDateTime(d) },
                                it.lotteryType,
                                it.isRepeat,
                                it.isCompleted
                            )
                        },
                        lotteryPrize = it
                    )
                }
            }
            // The winning button opens the prize, while the losing button finishes the host
            // activity directly.
            binding.buttonWinningResult.setOnClickListener {
                openLotteryPrize()
            }
            binding.buttonLosingResult.setOnClickListener {
                requireActivity().finish()
            }

            // Three cases are handled here: a coupon prize, a point prize, and anything else,
            // which covers both null and other prize types and is shown as a loss.
            if (prize is LotteryPrize.LotteryPrizeCoupon) {
                binding.textViewResult.visibility = View.VISIBLE
                // The drawable name is built from the rank, so rank 2 gives
                // "ma_lottery_detail_winning_result_rank_2". The rank_0 drawable is passed as the
                // alternate resource.
                binding.imageViewResult.setImageDrawable(
                    ImagingUtil.getDrawableFromConfig(
                        context = view.rootView.context,
                        drawableClass = R.drawable::class.java,
                        configString = "ma_lottery_detail_winning_result_rank_$rank",
                        alternateResourceId = R.drawable.ma_lottery_detail_winning_result_rank_0
                    )
                )
                // Only a positive rank counts as a win. A coupon with a null or non-positive rank
                // gets the losing text and close button.
                if (rank != null && rank > 0) {
                    // クーポン当選かつ当選順位が0より大きい場合
                    binding.lottieAnimationViewResultBackground.visibility = View.VISIBLE
                    binding.textViewResult.setTextColor(
                        Color.parseColor(config.winningResultTextColor)
                    )
                    binding.textViewResult.text = config.detailWinningResultCouponText
                    binding.buttonWinningResult.visibility = View.VISIBLE
                    binding.buttonWinningResult.setBackgroundColor(
                        Color.parseColor(config.winningResultButtonColor)
                    )
                    binding.buttonWinningResult.setTextColor(
                        Color.parseColor(config.winningResultButtonTextColor)
                    )
                    binding.buttonWinningResult.text =
                        config.detailWinningResultCheckCouponButtonText
                    binding.buttonLosingResult.visibility = View.GONE
                } else {
                    // クーポン当選かつ当選順位が0以下の場合
                    binding.lottieAnimationViewResultBackground.visibility = View.GONE
                    binding.textViewResult.setTextColor(
                        Color.parseColor(config.losingResultTextColor)
                    )
                    binding.textViewResult.text = config.detailLosingResultText
                    binding.buttonLosingResult.visibility = View.VISIBLE
                    binding.buttonLosingResult.strokeColor = ColorStateList.valueOf(
                        Color.parseColor(config.losingResultButtonTextColor)
                    )
                    binding.buttonLosingResult.setTextColor(
                        Color.parseColor(config.losingResultButtonTextColor)
                    )
                    binding.buttonLosingResult.text =
                        config.detailLosingResultCloseButtonText
                    binding.buttonWinningResult.visibility = View.GONE
                }
            } else if (prize is LotteryPrize.LotteryPrizePoint) {
                binding.textViewResult.visibility = View.VISIBLE
                binding.imageViewResult.setImageDrawable(
                    ImagingUtil.getDrawableFromConfig(
                        context = view.rootView.context,
                        drawableClass = R.drawable::class.java,
                        configString = "ma_lottery_detail_winning_result_rank_$rank",
                        alternateResourceId = R.drawable.ma_lottery_detail_winning_result_rank_0
                    )
                )
                // As with coupons, a point prize needs rank > 0 to show as a win.
                if (rank != null && rank > 0) {
                    // ポイント当選かつ当選順位が0より大きい場合
                    binding.lottieAnimationViewResultBackground.visibility = View.VISIBLE
                    binding.textViewResult.setTextColor(
                        Color.parseColor(config.winningResultTextColor)
                    )
                    binding.textViewResult.text = config.detailWinningResultPointText
                    binding.buttonWinningResult.visibility = View.VISIBLE
                    binding.buttonWinningResult.setBackgroundColor(
                        Color.parseColor(config.winningResultButtonColor)
                    )
                    binding.buttonWinningResult.setTextColor(
                        Color.parseColor(config.winningResultButtonTextColor)
                    )
                    binding.buttonWinningResult.text =
                        config.detailWinningResultCheckPointButtonText
                    binding.buttonLosingResult.visibility = View.GONE
                } else {
                    // ポイント当選かつ当選順位が0以下の場合
                    binding.lottieAnimationViewResultBackground.visibility = View.GONE
                    binding.textViewResult.setTextColor(
                        Color.parseColor(config.losingResultTextColor)
                    )
                    binding.textViewResult.text = config.detailLosingResultText
                    binding.buttonLosingResult.visibility = View.VISIBLE
                    binding.buttonLosingResult.strokeColor = ColorStateList.valueOf(
                        Color.parseColor(config.losingResultButtonTextColor)
                    )
                    binding.buttonLosingResult.setTextColor(
                        Color.parseColor(config.losingResultButtonTextColor)
                    )
                    binding.buttonLosingResult.text =
                        config.detailLosingResultCloseButtonText
                    binding.buttonWinningResult.visibility = View.GONE
                }
            } else {
                /* 外れの場合 */
                binding.imageViewResult.setImageResource(R.drawable.ma_lottery_detail_winning_result_rank_0)
                // This losing branch does not change the visibility of textViewResult or of the
                // animation, so it relies on their state from the layout or an earlier bind.
                binding.textViewResult.setTextColor(Color.parseColor(config.losingResultTextColor))
                binding.textViewResult.text = config.detailLosingResultText
                binding.buttonLosingResult.visibility = View.VISIBLE
                binding.buttonLosingResult.strokeColor = ColorStateList.valueOf(
                    Color.parseColor(config.losingResultButtonTextColor)
                )
                binding.buttonLosingResult.setTextColor(
                    Color.parseColor(config.losingResultButtonTextColor)
                )
                binding.buttonLosingResult.text =
                    config.detailLosingResultCloseButtonText
                binding.buttonWinningResult.visibility = View.GONE
            }
        }
    }

    private fun initScratchCardView(
        binding: FragmentLotteryDetailBinding,
        view: View,
        lottery: LotteryForView
    ) {
        // Waits until the info container is about to draw, so the scratch views are sized only
        // after layout has finished.
        binding.viewInfoContainer.doOnPreDraw {
            val density = view.context.resources.displayMetrics.density
            // The dp margin is turned into pixels. At density 3.0, for example, 20 × 3.0 gives 60
            // px; at density 2.75 it gives 55 px after truncation.
            val coverMargin = (SCRATCH_CARD_MARGIN_DP * density).toInt()
            initScratchCardImageView(binding, view, coverMargin, lottery)
        }
    }

    @Suppress("LongMethod")
    internal fun initScratchCardImageView(
        binding: FragmentLotteryDetailBinding,
        view: View,
        margin: Int,
        lottery: LotteryForView
    ) {
        binding.imageViewScratchCardSecret.let {
            it.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                setMargins(
                    leftMargin,
                    margin,
                    rightMargin,
                    margin
                )
            }
            it.visibility = View.VISIBLE
        }
        binding.scratchViewScratchCardCover.let {
            // A completed lottery has no cover and no listener, so it cannot be applied again from
            // here.
            if (lottery.isCompleted) {
                // 抽選済みの場合、スクラッチカードカバーを非表示
                it.visibility = View.GONE
            } else {
                it.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    setMargins(
                        leftMargin,
                        margin,
                        rightMargin,
                        margin
                    )
                }
                it.visibility = View.VISIBLE
                it.scratchingAreaRadius = config.scratchCardScratchingAreaRadius
                it.scratchingListener =
                    object : NautilusLotteryCircleScratchView.ScratchingListener {
                        override fun onScratchingPercentChanged(percent: Int) {
                            // Fires once the scratched share reaches the threshold. With a
                            // threshold of 60, for example, 59 does nothing and 60 applies. The
                            // listener is cleared first so later percentage updates cannot apply a
                            // second time.
                            if (percent >= config.scratchCardApplyThreshold) {
                                it.scratchingListener = null
                                it.visibility = View.GONE
                                viewModel.applyLottery(lottery.lotteryId)
                                // The apply result arrives asynchronously; each delivery sends the
                                // done-running and show-result events and then binds the overlay.
                                viewModel.lotteryResult.observe(viewLifecycleOwner) { lotteryResult ->
                                    sendDoneLotteryRunning(lottery)
                                    sendShowLotteryResult(lottery, lotteryResult)
                                    bindResultView(binding, view, lottery, lotteryResult)
                                }
                            }
                        }
                    }
            }
        }
    }

    /**
     * Sent from the lottery observer while the screen is resumed, or from onResume for a lottery
     * that is already loaded.
     */
    private fun sendShowLotteryDetail(lottery: LotteryForView) {
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.ShowLotteryDetail(
                lotteryId = lottery.lotteryId,
                lotteryTitle = lottery.lotteryTitle,
                lotteryType = NautilusBasicAnalyticsEvent.LotteryType.fromParameter(lottery.lotteryType.typeValue),
                lotteryCompleted = NautilusBasicAnalyticsEvent.LotteryCompleted.fromParameter(lottery.isCompleted)
            )
        )
    }

    private fun sendShowLotteryResult(
        lottery: LotteryForView,
        checkResult: LotteryIntervalCheckResultForView
    ) {
        // No event is sent when checkResult is true, which matches the hidden overlay.
        if (checkResult.checkResult) {
            return
        }
        var couponId: Int? = null
        var point: Int? = null
        // Turns the prize into analytics fields. A point prize with addPoint 100, for example,
        // gives type POINT, point 100 and no couponId. A coupon gives type COUPON with its
        // exchangeId as couponId, and anything else gives no type and the prize's id if it has
        // one.
        val (prizeType: NautilusBasicAnalyticsEvent.PrizeType?, prizeId: Int?) =
            when (val prize = checkResult.prize) {
                is LotteryPrize.LotteryPrizeCoupon -> {
                    couponId = prize.exchangeId
                    Pair(NautilusBasicAnalyticsEvent.PrizeType.COUPON, prize.prizeId)
                }
                is LotteryPrize.LotteryPrizePoint -> {
                    point = prize.addPoint
                    Pair(NautilusBasicAnalyticsEvent.PrizeType.POINT, prize.prizeId)
                }
                else -> {
                    Pair(null, prize?.prizeId)
                }
            }
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.ShowLotteryResult(
                lotteryId = lottery.lotteryId,
                lotteryTitle = lottery.lotteryTitle,
                lotteryType = NautilusBasicAnalyticsEvent.LotteryType.fromParameter(lottery.lotteryType.typeValue),
                prizeId = prizeId,
                rank = checkResult.rank,
                prizeType = prizeType,
                couponId = couponId,
                point = point
            )
        )
    }

    /**
     * Sent each time the apply result arrives, just before the result event.
     */
    internal fun sendDoneLotteryRunning(lottery: LotteryForView) {
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.DoneLotteryRunning(
                lotteryId = lottery.lotteryId,
                lotteryTitle = lottery.lotteryTitle,
                lotteryType = NautilusBasicAnalyticsEvent.LotteryType.fromParameter(lottery.lotteryType.typeValue)
            )
        )
    }

    /**
     * Uses the same prize mapping as the interval-check version, but with no early return, because
     * an apply result always has an overlay to show.
     */
    private fun sendShowLotteryResult(
        lottery: LotteryForView,
        applyResult: LotteryResultForView
    ) {
        var couponId: Int? = null
        var point: Int? = null
        val (prizeType: NautilusBasicAnalyticsEvent.PrizeType?, prizeId: Int?) =
            when (val prize = applyResult.prize) {
                is LotteryPrize.LotteryPrizeCoupon -> {
                    couponId = prize.exchangeId
                    Pair(NautilusBasicAnalyticsEvent.PrizeType.COUPON, prize.prizeId)
                }
                is LotteryPrize.LotteryPrizePoint -> {
                    point = prize.addPoint
                    Pair(NautilusBasicAnalyticsEvent.PrizeType.POINT, prize.prizeId)
                }
                else -> {
                    Pair(null, prize?.prizeId)
                }
            }
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.ShowLotteryResult(
                lotteryId = lottery.lotteryId,
                lotteryTitle = lottery.lotteryTitle,
                lotteryType = NautilusBasicAnalyticsEvent.LotteryType.fromParameter(lottery.lotteryType.typeValue),
                prizeId = prizeId,
                rank = applyResult.rank,
                prizeType = prizeType,
                couponId = couponId,
                point = point
            )
        )
    }

    /**
     * Rank and prize come from the overlay that was bound, so the event describes what the user
     * tapped on.
     */
    private fun sendTapPrizeChecking(lottery: LotteryForView, rank: Int?, prize: LotteryPrize?) {
        var couponId: Int? = null
        var point: Int? = null
        val (prizeType: NautilusBasicAnalyticsEvent.PrizeType?, prizeId: Int?) =
            when (prize) {
                is LotteryPrize.LotteryPrizeCoupon -> {
                    couponId = prize.exchangeId
                    Pair(NautilusBasicAnalyticsEvent.PrizeType.COUPON, prize.prizeId)
                }
                is LotteryPrize.LotteryPrizePoint -> {
                    point = prize.addPoint
                    Pair(NautilusBasicAnalyticsEvent.PrizeType.POINT, prize.prizeId)
                }
                else -> {
                    Pair(null, prize?.prizeId)
                }
            }
        NautilusAnalytics.sendEvent(
            NautilusBasicAnalyticsEvent.TapPrizeChecking(
                lotteryId = lottery.lotteryId,
                lotteryTitle = lottery.lotteryTitle,
                lotteryType = NautilusBasicAnalyticsEvent.LotteryType.fromParameter(lottery.lotteryType.typeValue),
                prizeId = prizeId,
                rank = rank,
                prizeType = prizeType,
                couponId = couponId,
                point = point
            )
        )
    }

    companion object {
        private const val SCRATCH_CARD_HEIGHT_DP = 200
        /**
         * Top and bottom margin of the scratch views in dp, converted to pixels in
         * initScratchCardView.
         */
        private const val SCRATCH_CARD_MARGIN_DP = 20

        /**
         * Extra key shared by the setResult call in the APPLY_LOTTERY branch and
         * LotteryDetailResultContract.
         */
        private const val RESULT_LOTTERY_ID = "lotteryId"

        @JvmStatic
        fun newInstance(
            lotteryId: Int,
            pushId: Int? = null
        ) = NautilusLotteryDetailViewFragment().apply {
            arguments = LotteryDetailNavParams.createBundle(lotteryId, pushId)
        }

        /**
         * The bundle must already be in the LotteryDetailNavParams format, because onViewCreated
         * parses it without checking.
         */
        internal fun newInstance(
            params: Bundle
        ) = NautilusLotteryDetailViewFragment().apply {
            arguments = params
        }
    }

    /**
     * Error dialog that closes the detail screen when it is dismissed or cancelled.
     */
    class LotteryDetailErrorDialogFragment : NautilusErrorDialogFragment() {
        /**
         * Guards against leaving twice, since a cancelled dialog runs onCancel and is then
         * dismissed, which runs onDismiss as well.
         */
        private var leaving = false

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            onDismissDialog()
        }

        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            onDismissDialog()
        }

        /**
         * Finishes the host when it is the detail activity; otherwise it pops the parent back
         * stack.
         */
        private fun onDismissDialog() {
            if (leaving) return
            leaving = true
            (requireActivity() as? NautilusLotteryDetailViewActivity)?.finish()
                ?: parentFragmentManager.popBackStack()
        }
    }

    /**
     * Passes the launch intent through unchanged and turns the returned result into the applied
     * lottery id.
     */
    class LotteryDetailResultContract : ActivityResultContract<Intent, Int?>() {
        override fun createIntent(context: Context, input: Intent): Intent = input

        /**
         * RESULT_OK gives the lottery id, or -1 if the extra is missing. A null intent or any
         * other result code, such as RESULT_CANCELED, gives null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Int? =
            if (resultCode == Activity.RESULT_OK) {
                intent?.getIntExtra(RESULT_LOTTERY_ID, -1)
            } else {
                null
            }
    }
}
