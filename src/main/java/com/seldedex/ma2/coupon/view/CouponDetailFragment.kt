/*
 * Fetches one coupon on an IO thread, using the arguments parsed by CouponDetailNavParams, and
 * binds it to the layout; an expired or error text is shown instead when nothing comes back.
 * Favourite toggles and coupon use go through request, which on success sets RESULT_OK with the
 * coupon id and its category ids for CouponDetailResultContract to read. A use reloads the screen
 * through load, so the new state appears. Brightness is forced to full in onResume when the
 * setting is ALWAYS, and handed back to the system in each onPause.
 */
package com.seldedex.ma2.coupon.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import coil.request.ImageRequest
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.NautilusCouponIdInfo
import com.seldedex.ma2.coupon.config.AutoBrightnessIncrease
import com.seldedex.ma2.coupon.couponDetailForViewFetch
import com.seldedex.ma2.coupon.databinding.FragmentCouponDetailBinding
import com.seldedex.ma2.coupon.setFavoriteCoupon
import com.seldedex.ma2.coupon.useCoupon
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.util.imaging.ImagingUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * クーポン詳細: image, title, text, use period, barcode (tap raises the screen brightness when so
 * configured), favourite and use. The touched coupon and its categories go back as the result.
 */
class CouponDetailFragment : Fragment() {

    private var _binding: FragmentCouponDetailBinding? = null
    /**
     * Throws outside the view lifecycle, so code that resumes after a suspension checks _binding
     * instead.
     */
    private val binding get() = _binding!!

    /**
     * Null when the arguments lack a coupon id or a known type; load then closes the activity.
     */
    private val params by lazy { CouponDetailNavParams.parse(arguments) }
    private var coupon: CouponForView? = null

    /** When the brightness is raised: always, on barcode tap, or never. */
    internal val autoBrightnessIncreaseSetting: AutoBrightnessIncrease
        get() = NautilusCoupon.config.detailAutoBrightnessIncrease

    /**
     * Only increaseBrightness and resetBrightness change this flag.
     */
    internal var brightnessIncreased: Boolean = false
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentCouponDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title = NautilusCoupon.config.detailScreenTitle
        binding.toolbar.setNavigationOnClickListener { requireActivity().finish() }
        load()
    }

    override fun onResume() {
        super.onResume()
        // Raised again on every resume because onPause resets it.
        if (autoBrightnessIncreaseSetting == AutoBrightnessIncrease.ALWAYS) increaseBrightness()
    }

    override fun onPause() {
        super.onPause()
        resetBrightness()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun load() {
        val p = params ?: run {
            requireActivity().finish()
            return
        }
        binding.loadingView.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            // runCatching turns any exception thrown by the fetch into the failure branch instead
            // of letting it escape the coroutine.
            val result = withContext(Dispatchers.IO) {
                runCatching { couponDetailForViewFetch(p.couponType, p.couponId, p.exchangeId) }
            }
            // The view may have been destroyed during the fetch, and then the result is dropped.
            val b = _binding ?: return@launch
            b.loadingView.visibility = View.GONE
            result.onSuccess { found ->
                if (found == null) {
                    b.couponDetailExpired.visibility = View.VISIBLE
                    b.couponDetailExpired.text = NautilusCoupon.config.detailExpiredText
                } else {
                    show(found)
                }
            }.onFailure {
                Plank.de(it)
                b.couponDetailExpired.visibility = View.VISIBLE
                // A message parsed by CouponApiError wins over the configured load error text.
                b.couponDetailExpired.text = CouponApiError.parse(it)?.errorMessage ?: NautilusCoupon.config.detailLoadErrorMessage
            }
        }
    }

    private fun show(item: CouponForView) {
        coupon = item
        val config = NautilusCoupon.config
        val imageLoader = ImagingUtil.getImageLoader(requireContext())
        binding.textViewTitle.text = item.couponImageText.orEmpty()
        binding.textViewCouponText.text = item.couponText.orEmpty()
        // The use end is turned into epoch milliseconds and formatted with the configured pattern;
        // a coupon with no use end shows an empty string in both text views.
        val useEnd = item.coupon.useEndDateTime?.let {
            with(DatetimeUtil) { it.toZonedDateTime().toInstant().toEpochMilli().getDateTimeString(config.detailUseEndDatetimeFormat) }
        }.orEmpty()
        binding.textViewEndDatetime.text = useEnd
        binding.textViewEndDatetimeBarcode.text = useEnd
        binding.couponDetailExpired.visibility =
            if (item.couponViewType == CouponViewType.EXPIRED) View.VISIBLE else View.GONE
        binding.couponDetailExpired.text = config.detailExpiredText
        // Only the first image by sort number is requested; with no URL the image view is left as
        // it is.
        item.mainImageUrl?.let {
            imageLoader.enqueue(ImageRequest.Builder(requireContext()).data(it).target(binding.imageViewCoupon).build())
        }
        binding.fragmentCouponDetailNotice.visibility = if (item.noticeText.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.fragmentCouponDetailNoticeTitle.text = config.useConditionDialogTitle
        binding.textViewNoticeText.text = item.noticeText.orEmpty()
        binding.fragmentCouponDetailCouponCode.visibility = if (item.coupon.couponCode.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.buttonCouponCode.text = item.coupon.couponCode.orEmpty()

        binding.textViewBarcode.text = item.coupon.barcodeText.orEmpty()
        val barcodeUrl = item.coupon.barcodeImageUrl
        // The barcode block is hidden when there is no URL; the image binds in the view's
        // lifecycle scope, so destroying the view stops it.
        binding.containerBarcode.visibility = if (barcodeUrl != null) View.VISIBLE else View.GONE
        if (barcodeUrl != null) {
            val request = ImageRequest.Builder(requireContext()).data(barcodeUrl).build()
            viewLifecycleOwner.lifecycleScope.launch { bindBarcodeImage(imageLoader, request, binding, this@CouponDetailFragment) }
        }

        // The old listener is removed before isChecked is set, so setting the state sends no
        // favourite request; because show runs again after each load, this also drops the previous
        // coupon's listener.
        binding.checkboxFavorite.setOnCheckedChangeListener(null)
        binding.checkboxFavorite.visibility = if (config.useFavorite) View.VISIBLE else View.GONE
        binding.checkboxFavorite.isChecked = item.flagFavorite == true
        binding.checkboxFavorite.setOnCheckedChangeListener { button, isChecked ->
            button.isEnabled = false
            request(item, onDone = { button.isEnabled = true }) {
                val id = listOf(NautilusCouponIdInfo(item.couponId, item.exchangeId))
                if (isChecked) setFavoriteCoupon(id, null) else setFavoriteCoupon(null, id)
            }
        }

        binding.buttonUse.isEnabled = item.isUsable
        binding.buttonUse.setOnClickListener { v ->
            val type = item.couponType ?: return@setOnClickListener
            v.isEnabled = false
            val dialog = UseCouponConfirmDialogFragment.newInstance(
                config.useCouponConfirmDialogTitle,
                config.useCouponConfirmDialogMessage,
                config.useCouponConfirmDialogUseButtonText,
                config.useCouponConfirmDialogCancelButtonText
            )
            dialog.setOnCancelListener { v.isEnabled = true }
            dialog.setOnConfirmListener(object : UseCouponConfirmDialogFragment.OnConfirmListener {
                override fun onUseCouponConfirm() {
                    // load runs after the use whether it succeeded or failed, so the screen is
                    // rebuilt from a fresh fetch.
                    request(item, onDone = { load() }) {
                        useCoupon(item.couponId, null, item.exchangeId, type, "")
                    }
                }
            })
            dialog.show(parentFragmentManager, "useCoupon")
        }
    }

    /**
     * Runs a coupon request; on success the coupon is reported back to the list. [onDone] runs on
     * the main thread afterwards either way.
     */
    private fun request(item: CouponForView, onDone: () -> Unit, block: suspend () -> Unit) {
        // Runs in the view's lifecycle scope, so destroying the view cancels it; the _binding
        // check keeps onDone away from a view that is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) { runCatching { block() } }
            result.onSuccess {
                // Each success replaces the earlier result, so the opener hears of the last coupon
                // touched.
                requireActivity().setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra(KEY_COUPON_ID, item.couponId)
                        .putExtra(KEY_CATEGORY_ID_LIST, item.categoryIds.orEmpty().toIntArray())
                )
            }.onFailure { Plank.de(it) }
            if (_binding != null) onDone()
        }
    }

    /** Raises the window brightness to full. */
    internal fun increaseBrightness() {
        // Works by overriding the window's screenBrightness; without an activity it returns and
        // leaves the flag unchanged.
        val window = activity?.window ?: return
        window.attributes = window.attributes.apply { screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL }
        brightnessIncreased = true
    }

    /** Gives the brightness back to the system setting. */
    internal fun resetBrightness() {
        val window = activity?.window ?: return
        // BRIGHTNESS_OVERRIDE_NONE hands brightness back to the user's system setting.
        window.attributes = window.attributes.apply { screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE }
        brightnessIncreased = false
    }

    /** Result of the detail screen: the coupon changed and its categories. */
    data class CouponDetailResult(val couponId: Int, val categoryIdList: List<Int>)

    /** Opens the detail screen; null when nothing was changed there. */
    class CouponDetailResultContract : ActivityResultContract<Intent, CouponDetailResult?>() {
        /**
         * The caller builds the intent, so it passes through unchanged.
         */
        override fun createIntent(context: Context, input: Intent): Intent = input

        override fun parseResult(resultCode: Int, intent: Intent?): CouponDetailResult? {
            // Any code but RESULT_OK gives null; a missing coupon id reads as -1 and a missing
            // category list as empty.
            if (resultCode != Activity.RESULT_OK || intent == null) return null
            return CouponDetailResult(
                intent.getIntExtra(KEY_COUPON_ID, -1),
                intent.getIntArrayExtra(KEY_CATEGORY_ID_LIST)?.toList().orEmpty()
            )
        }
    }

    companion object {
        private const val KEY_COUPON_ID = "couponId"
        private const val KEY_CATEGORY_ID_LIST = "categoryIdList"

        fun newInstance(params: Bundle?) = CouponDetailFragment().apply { arguments = params }
    }
}
