/*
 * Shows one stamp rally and drives check-in from it. The view model fetches and holds the rally,
 * and a view-scoped observer renders it. Check-in runs from the button to the registered QR reader
 * activity through the result launcher, then to checkIn. checkIn adds the host's location when the
 * configured method needs GPS and hands off to the view model. The spot list button opens the
 * routed spot list screen with the same rally id.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.code_reader.NautilusCodeReaderNavParams
import com.seldedex.ma2.code_reader.NautilusCodeReaderResultContract
import com.seldedex.ma2.code_reader.NautilusCodeReaderSetting
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp.StampPrizeInfo
import com.seldedex.ma2.stamp.StampRally
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyCheckInMethod
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyScreenType
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyUI
import com.seldedex.ma2.stamp_rally_ui.databinding.FragmentStampRallyDetailBinding
import com.seldedex.ma2.stamp_rally_ui.viewmodel.NautilusStampRallyDetailViewModel
import com.seldedex.ma2.util.imaging.ImagingUtil

/**
 * スタンプラリー詳細: header, period, stamp count, information, prizes (exchange) and the
 * check-in and spot-list buttons.
 */
class NautilusStampRallyDetailViewFragment : Fragment() {

    internal val viewModel: NautilusStampRallyDetailViewModel by viewModels()
    /**
     * Activity-scoped, so the same instance is shared with any fragment of the host activity.
     */
    internal val dialogViewModel: NautilusStampRallyCheckInPrizeDialogViewModel by activityViewModels()

    private var _binding: FragmentStampRallyDetailBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    internal val binding get() = _binding!!

    internal val currentStampRally: StampRally?
        get() = viewModel.stampRally

    /** 交換確認中の特典 */
    internal var currentExchangePrize: StampPrizeInfo? = null

    /**
     * Read from the arguments on every access. requireArguments throws when the fragment has no
     * arguments, and a missing key gives 0.
     */
    internal val stampRallyId: Int
        get() = requireArguments().getInt(KEY_STAMP_RALLY_ID)

    private lateinit var codeReaderLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher must be registered in onCreate, before the fragment starts, as the Activity
        // Result API requires. A null code means the reader returned nothing, and check-in is
        // skipped.
        codeReaderLauncher = registerForActivityResult(NautilusCodeReaderResultContract()) { code ->
            if (code != null) checkIn(code)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentStampRallyDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isSingle = requireArguments().getBoolean(KEY_IS_SINGLE)
        binding.buttonCheckIn.setOnClickListener { startCheckIn() }
        binding.buttonSpotList.setOnClickListener {
            startActivity(
                NautilusStampRallyUI.router.createIntent(
                    requireContext(), NautilusStampRallyScreenType.STAMP_RALLY_SPOT_LIST, bundleOf(KEY_STAMP_RALLY_ID to stampRallyId)
                )
            )
        }
        // Collection is tied to the view lifecycle scope, so rendering stops with the view instead
        // of touching a cleared binding.
        observeStampRallyDetail(viewLifecycleOwner.lifecycleScope, isSingle, stampRallyId, ImagingUtil.getImageLoader(requireContext()))
        // The fetch is skipped when the view model already holds the rally, for example after a
        // configuration change, so data already loaded is not requested again.
        if (viewModel.stampRally == null) viewModel.fetchStampRally(stampRallyId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    /** Opens the app's QR reader registered for stamp rallies. */
    internal fun startCheckIn() {
        // If looking up the QR reader screen throws, the click silently does nothing.
        val reader = runCatching { NautilusStampRallyUI.router.getScreen(NautilusStampRallyScreenType.QR_CODE_READER) }.getOrNull() ?: return
        codeReaderLauncher.launch(
            Intent(requireContext(), reader).putExtras(
                NautilusCodeReaderNavParams.createBundle(NautilusCodeReaderSetting(title = NautilusStampRallyUI.config.detailCheckInButtonText))
            )
        )
    }

    /**
     * Checks in with [code]. QR_CODE_PLUS_GPS needs the location from the host activity; without
     * one the check-in is refused with the location error.
     */
    internal fun checkIn(code: String) {
        // Any method other than QR_CODE_PLUS_GPS checks in with a null location.
        val needsLocation = NautilusStampRallyUI.checkInMethod == NautilusStampRallyCheckInMethod.QR_CODE_PLUS_GPS
        if (!needsLocation) {
            viewModel.checkIn(stampRallyId, code, null)
            return
        }
        // Location comes only from a host activity that implements NautilusLocationProvider. Any
        // other host gets the location error dialog.
        val provider = activity as? NautilusLocationProvider
        if (provider == null) {
            showLocationError()
            return
        }
        provider.requestUpdateUserLocation(object : NautilusLocationProvider.Callback {
            // Check-in waits for the provider callback, so a failed location update ends in the
            // error dialog and never reaches the view model.
            override fun onSuccessUpdateLocation(location: Location) = viewModel.checkIn(stampRallyId, code, location)
            override fun onFailureUpdateLocation() = showLocationError()
        })
    }

    private fun showLocationError() {
        val config = NautilusStampRallyUI.config
        AlertDialog.Builder(requireActivity())
            .setTitle(config.checkInErrorDialogTitle)
            .setMessage(config.checkInLocationErrorMessage)
            .setPositiveButton(config.checkInErrorDialogCloseButtonText, null)
            .show()
    }

    companion object {
        /** Intent extra / argument: スタンプラリーID */
        const val KEY_STAMP_RALLY_ID = "stampRallyId"
        private const val KEY_IS_SINGLE = "isSingle"

        @JvmStatic
        fun newInstance(stampRallyId: Int, isSingle: Boolean = false) = NautilusStampRallyDetailViewFragment().apply {
            // Both values are stored in the arguments so they survive recreation. onViewCreated
            // reads isSingle back and passes it to the observer.
            arguments = bundleOf(KEY_STAMP_RALLY_ID to stampRallyId, KEY_IS_SINGLE to isSingle)
        }
    }
}
