package com.pelsalin.chain.tac01000.view.top

import com.seldedex.ma2.R

/**
 * 現在時刻を更新する
 *
 * @param hour 時間
 * @param minute 分
 * @param second 秒
 */
fun CreateSdTopFragment.updateCurrentTimeText(hour: Int, minute: Int, second: Int) {
    // The format arguments are passed in hour, minute, second order and use the default locale.
    binding.topLoginTimeText.text = String.format(getString(R.string.top_login_current_time_format), hour, minute, second)
}
