package com.pelsalin.chain.tac01000.view.coupon

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.seldedex.ma2.R
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponLog
import com.seldedex.ma2.coupon.CouponLogType
import com.seldedex.ma2.coupon.NautilusCoupon

/**
 * The coupon an in-app message points to, shown over the coupon list: its title, text and valid
 * limit, closed by its button. With isApiProcessed false the view has not been logged yet, so the
 * dialog logs it (VIEW_COUPON) as the detail screen does. The coupon is not kept across
 * re-creation: a re-created dialog closes.
 */
class CreateSdCouponDetailDialog : DialogFragment() {

    private var coupon: Coupon? = null
    private var isApiProcessed = false

    companion object {
        private const val TAG = "CreateSdCouponDetailDialog"

        @JvmStatic
        fun newInstance(coupon: Coupon, isApiProcessed: Boolean) = CreateSdCouponDetailDialog().apply {
            this.coupon = coupon
            this.isApiProcessed = isApiProcessed
        }
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val coupon = coupon
        if (coupon == null) {
            dismissAllowingStateLoss()
            return super.onCreateDialog(savedInstanceState)
        }
        if (!isApiProcessed) {
            isApiProcessed = true
            sendViewLog(coupon)
        }
        val context = requireContext()
        val text = HtmlCompat.fromHtml(coupon.couponText.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim()
        val validLimit = CouponUtil.formatValidLimit(
            context, coupon.useEndDateTime, coupon.publishEndDateTime,
            getString(R.string.create_sd_coupon_detail_valid_limit_format), ""
        )
        return AlertDialog.Builder(context)
            .setTitle(coupon.couponTitle)
            .setMessage(listOf(text, validLimit).filter { it.isNotEmpty() }.joinToString("\n\n"))
            .setPositiveButton(R.string.dialog_button_close, null)
            .create()
    }

    private fun sendViewLog(coupon: Coupon) {
        NautilusCoupon.sendCouponLog(
            listOf(CouponLog(coupon, DatetimeUtil.convertNautilusZonedDateTime(DatetimeUtil.now()), CouponLogType.VIEW_COUPON)),
            object : NautilusCoupon.SendCouponLogResponseListener {
                override fun onSuccess(response: Unit) = Unit
                override fun onFailure(exception: Exception) = Unit
                override fun onApiProcessFailure(error: CouponApiError) = Unit
            }
        )
    }
}
