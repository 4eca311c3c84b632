/*
 * Builds its view tree in code and renders the card held by a fragment-scoped ViewModel. LiveData
 * observers drive every update: the loading text, card binding, error dialogs or text, and prize
 * results passed to the auto-exchange and exchange handlers. Check-in runs through startCheckIn,
 * the QR reader result and checkIn, with or without a location, into the ViewModel. The card
 * update that follows may show the completed dialog. The card is fetched only when the ViewModel
 * holds none.
 */
package com.seldedex.ma2.stamp_ui.view

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.code_reader.NautilusCodeReaderNavParams
import com.seldedex.ma2.code_reader.NautilusCodeReaderResultContract
import com.seldedex.ma2.code_reader.NautilusCodeReaderSetting
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.stamp.StampPrizeExchangeResult
import com.seldedex.ma2.stamp_ui.NautilusStampCardScreenType
import com.seldedex.ma2.stamp_ui.NautilusStampCardUI
import com.seldedex.ma2.stamp_ui.R
import com.seldedex.ma2.stamp_ui.viewmodel.NautilusStampCardCheckInIntervalFailedException
import com.seldedex.ma2.stamp_ui.viewmodel.NautilusStampCardDetailViewModel
import com.seldedex.ma2.tools.livedata.ResultStatus
import com.seldedex.ma2.view.NautilusView

/**
 * スタンプカード詳細: header, stamps, prizes with their exchange buttons and the check-in button
 * (QR reader, then the location when the host activity provides one).
 */
class NautilusStampCardDetailViewFragment : Fragment() {

    /**
     * Scoped to this fragment, so the loaded card and pending results outlive view recreation.
     */
    internal val viewModel: NautilusStampCardDetailViewModel by viewModels()

    /** The next card fetch follows a check-in (the completed dialog may show). */
    internal var isCheckInUpdate: Boolean = false

    /**
     * The card most recently posted by the ViewModel; null before the first successful fetch.
     */
    internal val currentStampCard: StampCard?
        get() = viewModel.stampCard.value

    /**
     * Throws when the fragment has no arguments; newInstance sets them. Falls back to 0 if the key
     * is absent.
     */
    private val stampCardId: Int
        get() = requireArguments().getInt(KEY_STAMP_CARD_ID)

    /**
     * Registered in onCreate because result launchers must be registered before the fragment
     * reaches STARTED.
     */
    private lateinit var codeReaderLauncher: ActivityResultLauncher<Intent>

    internal lateinit var titleView: TextView
        private set
    internal lateinit var messageView: TextView
        private set
    internal lateinit var checkInButton: Button
        private set
    private lateinit var headerImage: ImageView
    private lateinit var periodView: TextView
    private lateinit var stampNumView: TextView
    private lateinit var descriptionView: TextView
    private lateinit var stampRecycler: RecyclerView
    internal lateinit var prizeContainer: LinearLayout
        private set
    private var stampAdapter: StampAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null code starts no check-in.
        codeReaderLauncher = registerForActivityResult(NautilusCodeReaderResultContract()) { code ->
            if (code != null) checkIn(code)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val config = NautilusStampCardUI.config
        val toolbar = MaterialToolbar(context).apply {
            title = config.detailScreenTitle
            // Any failure reading the shared theme colors leaves the toolbar's default colors.
            runCatching {
                setBackgroundColor(NautilusView.color.topBar)
                setTitleTextColor(NautilusView.color.onTopBar)
            }
            setNavigationIcon(R.drawable.ma_stampcard_detail_close_button)
            // Closes the whole host activity, not just this fragment.
            setNavigationOnClickListener { requireActivity().finish() }
        }
        headerImage = ImageView(context).apply { adjustViewBounds = true }
        titleView = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f) }
        periodView = TextView(context)
        stampNumView = TextView(context)
        descriptionView = TextView(context)
        messageView = TextView(context)
        // Scrolling is left to the enclosing ScrollView.
        stampRecycler = RecyclerView(context).apply { isNestedScrollingEnabled = false }
        prizeContainer = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        checkInButton = Button(context).apply {
            text = config.detailCheckInButtonText
            // Hidden until a bound card sets showCheckinButton.
            visibility = View.GONE
            setOnClickListener { startCheckIn() }
        }
        // Converts 16dp to pixels; at density 2.0 this is 32.
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            runCatching { setBackgroundColor(NautilusView.color.foundation) }
            addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Weight 1 with zero height makes the scroll area take the remaining space, which
            // keeps the check-in button pinned below it.
            addView(ScrollView(context).apply {
                addView(LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(padding, padding, padding, padding)
                    listOf(messageView, headerImage, titleView, periodView, stampNumView, stampRecycler, descriptionView, prizeContainer)
                        .forEach { addView(it) }
                })
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(checkInButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = NautilusStampCardUI.config
        // Only the first load shows loading text; later reloads keep the bound card on screen.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading == true && currentStampCard == null) messageView.text = config.listLoadingText
        }
        // Each new card clears any loading or error text and rebinds the whole screen.
        viewModel.stampCard.observe(viewLifecycleOwner) { card ->
            messageView.text = null
            bind(card)
            // The flag is reset before the check, so only the fetch right after a check-in can
            // show the dialog.
            if (isCheckInUpdate) {
                isCheckInUpdate = false
                val current = card.numberOfCurrentStamps ?: 0
                // The card counts as complete when the current count reaches the total: 10 of 10
                // shows the dialog and 9 of 10 does not. A missing current count counts as 0, and
                // a card with 0 stamps never shows it.
                if (card.numberOfStamps > 0 && current >= card.numberOfStamps) {
                    AlertDialog.Builder(requireActivity())
                        .setMessage(config.completeDialogMessage)
                        .setPositiveButton(config.checkInPrizeDialogCloseButtonText, null)
                        .show()
                }
            }
        }
        // Only failures are shown; other statuses are ignored.
        viewModel.requestResult.observe(viewLifecycleOwner) { result ->
            if (result == null || result.status != ResultStatus.FAILED) return@observe
            // Check-in failures get a dialog, with a dedicated text for the interval exception.
            // Failures of any other request type replace the message text.
            when (NautilusStampCardRequestType.fromTypeValue(result.requestType)) {
                NautilusStampCardRequestType.CHECK_IN -> AlertDialog.Builder(requireActivity())
                    .setTitle(config.checkInErrorDialogTitle)
                    .setMessage(
                        if (result.throwable is NautilusStampCardCheckInIntervalFailedException) config.checkInIntervalErrorMessage
                        else result.message ?: config.exchangePrizeErrorDialogMessage
                    )
                    .setPositiveButton(config.checkInErrorDialogCloseButtonText, null)
                    .show()
                else -> messageView.text = result.message ?: config.detailLoadErrorText
            }
        }
        // The handler also runs for the null posted below. Resetting to null consumes the result,
        // so a new observer after view recreation does not receive it again.
        viewModel.checkInPrizeInfo.observe(viewLifecycleOwner) { info ->
            AutoExchangePrizeResultHandler(stampCardId, this).invoke(info)
            if (info != null) viewModel.checkInPrizeInfo.value = null
        }
        // One handler instance per view, observed through its invoke.
        viewModel.exchangedPrizeInfo.observe(viewLifecycleOwner, ExchangePrizeResultHandler(stampCardId, this)::invoke)
        // Skips the fetch when the ViewModel already holds a card, as after a configuration
        // change.
        if (currentStampCard == null) viewModel.fetchStampCard(stampCardId)
    }

    private fun bind(card: StampCard) {
        val config = NautilusStampCardUI.config
        // Coil loads the header asynchronously and shows the fallback drawable if loading fails.
        headerImage.load(card.headerImageUrl.toString()) { error(R.drawable.ma_stampcard_detail_no_header_image) }
        titleView.text = card.stampCardTitle
        // Shows start and end joined by 〜, or only the one that is present, each reformatted as
        // yyyy/MM/dd HH:mm.
        periodView.text = listOfNotNull(card.publishStartDateTime, card.publishEndDateTime).joinToString(" 〜 ") { DatetimeUtil.changeFormat(it.dateTimeString, "yyyy/MM/dd HH:mm") }
        // Example: 3 of 10 collected reads "3 / 10"; a missing current count reads as 0.
        stampNumView.text = "${card.numberOfCurrentStamps ?: 0} / ${card.numberOfStamps}"
        descriptionView.text = card.stampCardText
        // Reuses one adapter across binds; assigning the new card redraws every cell.
        val adapter = stampAdapter?.also { it.stampCard = card } ?: StampAdapter(card).also { stampAdapter = it }
        // The layout manager and adapter are attached once, so the column count stays as computed
        // from the first card bound.
        if (stampRecycler.adapter == null) {
            // Up to 4 stamps get one column each, with a minimum of 1, so 0 stamps gives 1 column.
            // More stamps get 5 columns: 3 stamps give 3 columns, and 12 stamps give 5 columns
            // over 3 rows.
            stampRecycler.layoutManager = GridLayoutManager(requireContext(), if (card.numberOfStamps <= 4) card.numberOfStamps.coerceAtLeast(1) else 5)
            stampRecycler.adapter = adapter
        }
        // Rows are rebuilt from scratch on every bind so they never accumulate.
        prizeContainer.removeAllViews()
        // The header and exchange limit appear only when the card has prizes.
        if (card.stampCardPrizeList.isNotEmpty()) {
            prizeContainer.addView(TextView(requireContext()).apply { text = config.detailPrizeHeaderText })
            prizeContainer.addView(ComposeView(requireContext()).apply {
                // Null when the card has no exchange limit date; otherwise it holds the date
                // formatted as M/d.
                val limit = card.prizeExchangeLimitDateTime?.let { "交換は${DatetimeUtil.changeFormat(it.dateTimeString, "M/d")}まで" }
                setContent { ExchangeLimit(limit, true) }
            })
        }
        card.stampCardPrizeList.forEach { prize ->
            prizeContainer.addView(LinearLayout(requireContext()).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(TextView(context).apply {
                    // Shows the title and the required stamp count, so a prize needing 5 stamps
                    // reads "<title> (5)". Either part is dropped when null.
                    text = listOfNotNull(prize.prizeTitle, prize.requiredNumberOfStamps?.let { "($it)" }).joinToString(" ")
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                // Only prizes without auto exchange get a button.
                if (!prize.isAutoExchange) {
                    addView(Button(context).apply {
                        // Labelled as exchanged once numberOfExchanged is above 0.
                        text = if ((prize.numberOfExchanged ?: 0) > 0) config.detailExchangedText else config.detailExchangeButtonText
                        // Disabled unless the prize is exchangeable and has both an id and a type.
                        // The click handler still returns early if either is null.
                        isEnabled = prize.isExchangeable && prize.prizeId != null && prize.prizeType != null
                        setOnClickListener { confirmExchange(card, prize.prizeId ?: return@setOnClickListener, prize.prizeType ?: return@setOnClickListener) }
                    })
                }
            })
        }
        checkInButton.visibility = if (card.showCheckinButton) View.VISIBLE else View.GONE
    }

    /**
     * Nothing is sent until the user confirms; cancel only dismisses.
     */
    private fun confirmExchange(card: StampCard, prizeId: Int, prizeType: com.seldedex.ma2.stamp.StampPrizeType) {
        val config = NautilusStampCardUI.config
        AlertDialog.Builder(requireActivity())
            .setMessage(config.exchangePrizeConfirmDialogMessage)
            .setPositiveButton(config.detailExchangeButtonText) { _, _ -> viewModel.exchangePrize(card, prizeId, prizeType) }
            .setNegativeButton(config.exchangePrizeConfirmDialogCancelButtonText, null)
            .show()
    }

    /** Opens the app's QR reader registered for stamp cards. */
    internal fun startCheckIn() {
        // Does nothing when no QR reader screen is registered with the router.
        val reader = NautilusStampCardUI.router.getScreen(NautilusStampCardScreenType.QR_CODE_READER) ?: return
        // The reader's title reuses the check-in button text.
        codeReaderLauncher.launch(
            Intent(requireContext(), reader).putExtras(
                NautilusCodeReaderNavParams.createBundle(NautilusCodeReaderSetting(title = NautilusStampCardUI.config.detailCheckInButtonText))
            )
        )
    }

    /** Checks in with [code], with the current location when the host activity provides it. */
    internal fun checkIn(code: String) {
        // A host activity that is not a location provider checks in without a location.
        val provider = activity as? NautilusLocationProvider
        if (provider == null) {
            viewModel.checkIn(code, null)
            return
        }
        // Waits for a fresh location. A failed update still checks in, without a location, so the
        // scanned code is used in both branches.
        provider.requestUpdateUserLocation(object : NautilusLocationProvider.Callback {
            override fun onSuccessUpdateLocation(location: Location) = viewModel.checkIn(code, location)
            override fun onFailureUpdateLocation() = viewModel.checkIn(code, null)
        })
    }

    /** Shows the prizes the check-in exchanged automatically. */
    internal fun showPrizeDialog(
        prizeExchangeResults: List<StampPrizeExchangeResult>,
        listener: NautilusCheckInPrizeDialogFragment.CheckInPrizeListener
    ) {
        // Shown on the child fragment manager under TAG, which ties the dialog to this fragment.
        NautilusCheckInPrizeDialogFragment.newInstance(prizeExchangeResults, listener)
            .show(childFragmentManager, NautilusCheckInPrizeDialogFragment.TAG)
    }

    companion object {
        /** Intent extra / argument: スタンプカードID */
        const val KEY_STAMP_CARD_ID = "stampCardId"

        @JvmStatic
        fun newInstance(stampCardId: Int) = NautilusStampCardDetailViewFragment().apply {
            // The id lives in arguments so it survives recreation.
            arguments = bundleOf(KEY_STAMP_CARD_ID to stampCardId)
        }
    }
}
