package com.seldedex.ma2.stamp_ui

import com.seldedex.ma2.stamp.StampCard
import com.seldedex.ma2.stamp.StampPrizeExchangeResult

/**
 * 交換した報酬を表示する処理をアプリが提供する (クーポン表示・ポイント確認など)
 */
interface NautilusStampCardPrizeActionHandler {
    /** 報酬を表示する */
    fun handleStampCardPrize(stampCard: StampCard, prize: StampPrizeExchangeResult)

    /** 交換成功ダイアログの「報酬を見る」ボタンの文言 */
    fun provideShowPrizeButtonTitle(stampCard: StampCard, prize: StampPrizeExchangeResult): String
}
