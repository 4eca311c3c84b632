/*
 * Lets the app supply how a rally prize, received or exchanged, is presented to the user.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import com.seldedex.ma2.stamp.StampPrizeExchangeResult
import com.seldedex.ma2.stamp.StampRally

/**
 * 獲得・交換した報酬を表示する処理をアプリが提供する
 */
interface NautilusStampRallyPrizeActionHandler {
    fun handleStampRallyPrize(stampRally: StampRally, prize: StampPrizeExchangeResult)
}
