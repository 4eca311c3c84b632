/*
 * Collects the detail view model's status flow and renders each state into the fragment's binding.
 * Load progress and errors go to listStateView, and the full rally goes through bind. Check-in and
 * exchange results are shown as dialogs. The check-in success, exchange success and exchange
 * failure dialogs reload the rally when dismissed, through reloadLater; the check-in failure
 * dialog does not. It reads and writes the fragment's binding, viewModel, dialogViewModel and
 * currentExchangePrize directly.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_rally_ui.R
import com.seldedex.ma2.stamp_rally_ui.viewmodel.NautilusStampRallyDetailViewModel.StampRallyDetailRequestStatus
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Renders each request status of the rally detail screen: the loaded rally, load errors, and
 * the dialogs after check-in and prize exchange (each of which reloads the rally when closed).
 */
internal class StampRallyDetailStatusCollector(
    private val fragment: NautilusStampRallyDetailViewFragment,
    private val isSingle: Boolean,
    private val stampRallyId: Int,
    private val imageLoader: ImageLoader,
    private val scope: CoroutineScope,
) : FlowCollector<StampRallyDetailRequestStatus> {

    /**
     * Reads binding on every emission rather than caching it, so each state uses the binding that
     * is current at that time.
     */
    override suspend fun emit(value: StampRallyDetailRequestStatus) {
        val binding = fragment.binding
        val config = NautilusStampRallyUI.config
        when (value) {
            StampRallyDetailRequestStatus.Loading -> {
                binding.listStateView.loading(config.detailLoadingText)
                binding.listStateView.state(ListLoadState.LOADING)
            }
            is StampRallyDetailRequestStatus.Loaded -> bind(value)
            is StampRallyDetailRequestStatus.LoadFailed -> {
                // A null message falls back to the configured generic text. A LoadFailed caused by
                // a missing rally or an exception always carries null.
                binding.listStateView.error(
                    config.detailLoadErrorTitle,
                    value.message ?: config.detailLoadErrorMessage,
                    config.detailReloadButtonText,
                ) { fragment.viewModel.fetchStampRally(stampRallyId) }
                binding.listStateView.state(ListLoadState.ERROR)
            }
            // The check-in button stays disabled from CheckingIn until a success or failure status
            // re-enables it, which blocks duplicate check-ins.
            StampRallyDetailRequestStatus.CheckingIn -> binding.buttonCheckIn.isEnabled = false
            is StampRallyDetailRequestStatus.CheckInSuccess -> {
                binding.buttonCheckIn.isEnabled = true
                // Null prize titles become empty strings, so the array length matches prizeList
                // and a tapped index maps back to the same prize.
                val titles = value.prizeList.map { it.prizeTitle.orEmpty() }.toTypedArray()
                AlertDialog.Builder(fragment.requireActivity())
                    .setTitle(config.checkInPrizeDialogTitle)
                    .apply {
                        // With no prizes, the dialog shows only the title and the close button.
                        if (titles.isNotEmpty()) {
                            // Picking an item stores that prize's id in
                            // dialogViewModel.selectedPrizeId.
                            setItems(titles) { _, which ->
                                fragment.dialogViewModel.selectedPrizeId.value = value.prizeList.getOrNull(which)?.prizeId
                            }
                        }
                    }
                    .setPositiveButton(config.checkInPrizeDialogCloseButtonText, null)
                    .setOnDismissListener { reloadLater() }
                    .show()
            }
            is StampRallyDetailRequestStatus.CheckInFailed -> {
                // Unlike the success case, this dialog has no dismiss listener, so the rally is
                // not reloaded after a failed check-in.
                binding.buttonCheckIn.isEnabled = true
                AlertDialog.Builder(fragment.requireActivity())
                    .setTitle(config.checkInErrorDialogTitle)
                    .setMessage(value.message ?: config.checkInErrorDialogMessage)
                    .setPositiveButton(config.checkInErrorDialogCloseButtonText, null)
                    .show()
            }
            is StampRallyDetailRequestStatus.ExchangeSuccess -> {
                // Clearing currentExchangePrize marks the exchange as finished before the result
                // dialog opens.
                fragment.currentExchangePrize = null
                AlertDialog.Builder(fragment.requireActivity())
                    .setTitle(config.exchangePrizeSuccessDialogTitle)
                    .setMessage(value.prizeTitle)
                    .setPositiveButton(config.exchangePrizeDialogCloseButtonText, null)
                    .setOnDismissListener { reloadLater() }
                    .show()
            }
            is StampRallyDetailRequestStatus.ExchangeFailed -> {
                fragment.currentExchangePrize = null
                AlertDialog.Builder(fragment.requireActivity())
                    .setTitle(config.exchangePrizeErrorDialogTitle)
                    .setMessage(value.message)
                    .setPositiveButton(config.exchangePrizeDialogCloseButtonText, null)
                    .setOnDismissListener { reloadLater() }
                    .show()
            }
        }
    }

    /**
     * Reloads after the queued work (such as the prize selection just made in the dialog) ran,
     * so that work still sees the status it belongs to.
     */
    private fun reloadLater() {
        // The post is skipped when the fragment has no view, so a dialog dismissed after the view
        // is gone triggers no fetch.
        fragment.view?.post { fragment.viewModel.fetchStampRally(stampRallyId) }
    }

    private fun bind(value: StampRallyDetailRequestStatus.Loaded) {
        val binding = fragment.binding
        val config = NautilusStampRallyUI.config
        val rally = value.stampRally
        binding.listStateView.state(ListLoadState.LOADED)
        binding.toolbar.title = config.detailScreenTitle
        runCatching {
            binding.toolbar.setBackgroundColor(NautilusView.color.topBar)
            binding.toolbar.setTitleTextColor(NautilusView.color.onTopBar)
        }
        // A single-rally screen keeps the toolbar without a close icon; otherwise the icon
        // finishes the host activity.
        if (!isSingle) {
            binding.toolbar.setNavigationIcon(R.drawable.ma_stamprally_detail_close_button)
            binding.toolbar.setNavigationOnClickListener { fragment.requireActivity().finish() }
        }
        binding.textViewTitle.text = rally.stampRallyTitle
        // Only the bounds that are present are joined. With just one bound there is no separator,
        // and with neither the text is empty.
        binding.textViewPeriod.text =
            listOfNotNull(rally.publishStartDateTime, rally.publishEndDateTime).joinToString(" 〜 ") { DatetimeUtil.changeFormat(it.dateTimeString, "yyyy/MM/dd HH:mm") }
        binding.textViewStampNumberTitle.text = config.detailStampNumberTitle
        // A null current count is shown as 0.
        binding.textViewStampNumber.text = (rally.numberOfCurrentStamps ?: 0).toString()
        binding.textViewStampNumberBase.text = "/ ${rally.numberOfStamps}"
        binding.textViewInformation.text = rally.stampRallyText
        binding.textViewPrizeHeaderTitle.text = config.detailPrizeHeaderTitle
        binding.textViewPrizeHeaderText.text = config.detailPrizeHeaderText
        binding.containerPrize.visibility = if (rally.stampRallyPrizeList.isEmpty()) View.GONE else View.VISIBLE
        binding.recyclerPrize.layoutManager = LinearLayoutManager(fragment.requireContext())
        // A new adapter is built on each Loaded, so every reload resets the prize buttons' enabled
        // state from the fresh data.
        binding.recyclerPrize.adapter = NautilusStampRallyPrizeAdapter(
            rally.stampRallyPrizeList,
            StampRallyExchangeClickListener(fragment, rally),
        )
        binding.buttonCheckIn.text = config.detailCheckInButtonText
        binding.containerButtonCheckIn.visibility = if (rally.showCheckinButton) View.VISIBLE else View.GONE
        binding.buttonSpotList.text = config.detailSpotListButtonText
        binding.buttonSpotList.visibility = if (rally.checkPointList.isEmpty()) View.GONE else View.VISIBLE
        val request = ImageRequest.Builder(fragment.requireContext())
            .data(rally.headerImageUrl.toString())
            .error(R.drawable.ma_stamprally_detail_no_header_image)
            .target(binding.imageViewHeader)
            .build()
        // The image request runs in the supplied scope, so its lifetime follows that scope.
        scope.launch { imageLoader.execute(request) }
    }
}
