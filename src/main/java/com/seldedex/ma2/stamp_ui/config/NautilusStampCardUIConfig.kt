/*
 * Supplies the stamp card screens' texts and one boolean flag. Each is looked up by key in the SDK
 * config, with a built-in Japanese default. No value is cached: each getter calls getValueForKey
 * anew.
 */
package com.seldedex.ma2.stamp_ui.config

import com.seldedex.ma2.config.NautilusConfig

/**
 * スタンプカードUIの設定値. Values are read on access from the given config.
 */
class NautilusStampCardUIConfig(private val nautilusConfig: NautilusConfig) {

    /**
     * Passes the default to the lookup and also uses it as the fallback when the result has no
     * stringValue.
     */
    private fun string(key: String, default: String): String =
        nautilusConfig.getValueForKey(key, defaultValue = default).stringValue ?: default

    /**
     * Same lookup as string(), falling back when the result has no booleanValue.
     */
    private fun boolean(key: String, default: Boolean): Boolean =
        nautilusConfig.getValueForKey(key, defaultValue = default).booleanValue ?: default

    val listScreenTitle get() = string("stampcard_list_screen_title", "スタンプカード")
    /**
     * Also shown by the detail screen while its first card is loading.
     */
    val listLoadingText get() = string("stampcard_list_loading_text", "読み込み中")
    val listLoadErrorTitle get() = string("stampcard_list_load_error_title", "読み込みに失敗しました")
    val listLoadErrorMessage get() = string("stampcard_list_load_error_message", "通信環境の良い場所で再度お試しください")
    val listReloadButtonText get() = string("stampcard_list_reload_button_text", "再読み込み")
    val listEmptyStateTitle get() = string("stampcard_list_empty_state_title", "スタンプカードはありません")
    val listEmptyStateMessage get() = string("stampcard_list_empty_state_message", "")
    val detailScreenTitle get() = string("stampcard_detail_screen_title", "スタンプカード")
    /**
     * Also used as the title of the QR reader screen launched for check-in.
     */
    val detailCheckInButtonText get() = string("stampcard_detail_checkin_button_text", "チェックイン")
    /**
     * Also labels the confirm button of the exchange confirmation dialog.
     */
    val detailExchangeButtonText get() = string("stampcard_detail_exchange_button_text", "交換する")
    val detailExchangedText get() = string("stampcard_detail_exchanged_text", "交換済み")
    val detailPrizeHeaderText get() = string("stampcard_detail_prize_header_text", "特典")
    /**
     * Detail screen text for failed non-check-in requests that carry no message.
     */
    val detailLoadErrorText get() = string("stampcard_detail_load_error_text", "読み込みに失敗しました")
    val detailNeedLocation get() = boolean("stampcard_detail_checkin_need_location", false)
    val checkInErrorDialogTitle get() = string("stampcard_checkin_error_dialog_title", "チェックインできませんでした")
    val checkInIntervalErrorMessage get() = string("stampcard_checkin_interval_error_message", "しばらく時間をおいてから再度チェックインしてください")
    val checkInErrorDialogCloseButtonText get() = string("stampcard_checkin_error_dialog_close_button_text", "閉じる")
    val checkInPrizeDialogTitle get() = string("stampcard_checkin_prize_dialog_title", "特典を獲得しました")
    /**
     * Also closes the stamp-card-completed dialog.
     */
    val checkInPrizeDialogCloseButtonText get() = string("stampcard_checkin_prize_dialog_close_button_text", "閉じる")
    val completeDialogMessage get() = string("stampcard_complete_dialog_message", "スタンプカードが完成しました")
    val exchangePrizeConfirmDialogMessage get() = string("stampcard_exchange_prize_confirm_dialog_message", "特典と交換しますか？")
    val exchangePrizeConfirmDialogCancelButtonText get() = string("stampcard_exchange_prize_confirm_dialog_cancel_button_text", "キャンセル")
    val exchangePrizeSuccessDialogTitle get() = string("stampcard_exchange_prize_success_dialog_title", "交換しました")
    val exchangePrizeSuccessDialogMessage get() = string("stampcard_exchange_prize_success_dialog_message", "特典と交換しました")
    val exchangePrizeSuccessDialogCloseButtonText get() = string("stampcard_exchange_prize_success_dialog_close_button_text", "閉じる")
    val exchangePrizeErrorDialogTitle get() = string("stampcard_exchange_prize_error_dialog_title", "交換できませんでした")
    /**
     * Also used as the check-in error message when the failure has no message of its own.
     */
    val exchangePrizeErrorDialogMessage get() = string("stampcard_exchange_prize_error_dialog_message", "時間をおいて再度お試しください")
    val exchangePrizeErrorDialogCloseButtonText get() = string("stampcard_exchange_prize_error_dialog_close_button_text", "閉じる")
}
