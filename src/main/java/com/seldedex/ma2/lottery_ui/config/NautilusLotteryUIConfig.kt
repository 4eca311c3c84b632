/*
 * Exposes the lottery screens' texts, colours, date formats and scratch settings as getters over a
 * NautilusConfig. Each getter looks up its key on every access through one of three typed helpers.
 * Each helper passes the built-in default both to the lookup and as the fallback when the typed
 * value is null. Nothing is cached, so a change in the underlying config shows on the next read.
 */
package com.seldedex.ma2.lottery_ui.config

import com.seldedex.ma2.config.NautilusConfig

/**
 * 抽選UIの設定値 (colours are "#rrggbb"). Values are read on access from the given config.
 */
class NautilusLotteryUIConfig(private val nautilusConfig: NautilusConfig) {

    /**
     * When the stored value has no string form, stringValue is null and the default is returned;
     * int and double below follow the same rule for their types.
     */
    private fun string(key: String, default: String): String =
        nautilusConfig.getValueForKey(key, defaultValue = default).stringValue ?: default

    /**
     * Used for the scratch threshold; a stored value without an int form falls back to 50.
     */
    private fun int(key: String, default: Int): Int =
        nautilusConfig.getValueForKey(key, defaultValue = default).intValue ?: default

    /**
     * Read as a double and turned into Float by its one caller, so a default of 24.0 becomes 24f.
     */
    private fun double(key: String, default: Double): Double =
        nautilusConfig.getValueForKey(key, defaultValue = default).doubleValue ?: default

    val detailScreenTitle get() = string("lottery_detail_screen_title", "抽選")
    val detailScreenBackgroundColor get() = string("lottery_detail_screen_background_color", "#ffffff")
    val detailLotteryTitleTextColor get() = string("lottery_detail_lottery_title_text_color", "#333333")
    val detailAvailablePeriodTextColor get() = string("lottery_detail_available_period_text_color", "#666666")
    val detailLoadingText get() = string("lottery_detail_loading_text", "読み込み中")
    val detailLoadErrorText get() = string("lottery_detail_load_error_text", "抽選を読み込めませんでした")
    val detailDeleteNotificationHistoryConfirmText get() = string("lottery_detail_delete_notification_history_confirm_text", "この抽選は終了しました。お知らせを削除しますか？")
    /**
     * Together with the infix and the end format this makes up the period line: with the defaults,
     * start and end are each formatted as yyyy/MM/dd HH:mm and joined by " 〜 ".
     */
    val detailPublishStartDatetimeFormat get() = string("lottery_detail_publish_start_datetime_format", "yyyy/MM/dd HH:mm")
    val detailPublishPeriodInfix get() = string("lottery_detail_publish_period_infix", " 〜 ")
    val detailPublishEndDatetimeFormat get() = string("lottery_detail_publish_end_datetime_format", "yyyy/MM/dd HH:mm")
    val listLoadErrorTitle get() = string("lottery_list_load_error_title", "読み込みに失敗しました")
    val listLoadErrorMessage get() = string("lottery_list_load_error_message", "通信環境の良い場所で再度お試しください")
    val listReloadButtonText get() = string("lottery_list_reload_button_text", "再読み込み")
    val winningResultTextColor get() = string("lottery_winning_result_text_color", "#ffffff")
    val winningResultButtonColor get() = string("lottery_winning_result_button_color", "#e60012")
    val winningResultButtonTextColor get() = string("lottery_winning_result_button_text_color", "#ffffff")
    val losingResultTextColor get() = string("lottery_losing_result_text_color", "#ffffff")
    val losingResultButtonTextColor get() = string("lottery_losing_result_button_text_color", "#ffffff")
    /**
     * Coupon and point prizes each have their own result text and check button label, one pair for
     * each LotteryPrize kind.
     */
    val detailWinningResultCouponText get() = string("lottery_detail_winning_result_coupon_text", "クーポンが当たりました！")
    val detailWinningResultPointText get() = string("lottery_detail_winning_result_point_text", "ポイントが当たりました！")
    val detailWinningResultCheckCouponButtonText get() = string("lottery_detail_winning_result_check_coupon_button_text", "クーポンを確認する")
    val detailWinningResultCheckPointButtonText get() = string("lottery_detail_winning_result_check_point_button_text", "ポイントを確認する")
    val detailLosingResultText get() = string("lottery_detail_losing_result_text", "残念、はずれ")
    val detailLosingResultCloseButtonText get() = string("lottery_detail_losing_result_close_button_text", "閉じる")
    /** スクラッチの削り半径 (dp) */
    val scratchCardScratchingAreaRadius: Float get() = double("lottery_scratch_card_scratching_area_radius", 24.0).toFloat()
    /** 削った割合 (%) がこれ以上で抽選する */
    val scratchCardApplyThreshold get() = int("lottery_scratch_card_apply_threshold", 50)
}
