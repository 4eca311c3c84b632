/*
 * Counts down to a coupon's use limit on a list tab, updating a label every second.
 */
package com.pelsalin.chain.tac01000.view.coupon

import android.os.CountDownTimer
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.R
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import kotlinx.coroutines.launch

class CouponCountdownTimer(private val tab: CreateSdCouponListFragmentTab,
                                   private val useDate: NautilusZonedDateTime,
                                   millisInFuture: Long)
    : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Recomputes the label from useDate rather than from millisUntilFinished, so the text
        // follows the limit date itself.
        tab.binding.tvCouponCountdownTimer.text = CouponUtil.formatUseLimit(
                CouponUtil.getMillisTime(CouponUtil.getUseLimitDate(useDate)), tab.getString(R.string.create_sd_coupon_barcode_use_limit_format)
        )
    }

    override fun onFinish() {
        // Runs in the tab's lifecycle scope, so the reload is tied to the tab's lifecycle.
        tab.lifecycleScope.launch {
            // Reloads the list on the current pager page if one exists, then calls
            // trackReloadFloating.
            val currentListFragment = tab.mPagerAdapter.getCurrentFragment(tab.binding.container.currentItem)
            currentListFragment?.reloadData()
            tab.viewModel.trackReloadFloating()
        }
    }
}
