/*
 * Supplies the stamp rally UI strings and the check-in method from NautilusConfig. Every getter
 * reads its key again on each access, so config changes made later are picked up without a new
 * instance. When a key has no string value, the getter falls back to a built-in Japanese default.
 * Every key shares the stamprally_ prefix.
 */
package com.seldedex.ma2.stamp_rally_ui.config

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyCheckInMethod

/**
 * スタンプラリーUIの設定値. Values are read on access from the given config.
 */
class NautilusStampRallyUIConfig(private val nautilusConfig: NautilusConfig) {

    /**
     * The default is used twice: it is passed to getValueForKey, and the elvis reapplies it when
     * the returned value has no string form. So the result is never null.
     */
    private fun string(key: String, default: String): String =
        nautilusConfig.getValueForKey(key, defaultValue = default).stringValue ?: default

    /** チェックイン方法 ("qr_code" / "qr_code_plus_gps") */
    fun getCheckInMethod(): NautilusStampRallyCheckInMethod =
        NautilusStampRallyCheckInMethod.fromConfigValue(string("stamprally_checkin_method", "qr_code_plus_gps"))

    /**
     * Each property below is a getter with no backing field, so every access calls string() again.
     * The literal after each key is the fallback used when config has no value.
     */
    val listScreenTitle get() = string("stamprally_list_screen_title", "スタンプラリー")
    val listLoadingText get() = string("stamprally_list_loading_text", "読み込み中")
    val listLoadErrorTitle get() = string("stamprally_list_load_error_title", "読み込みに失敗しました")
    val listLoadErrorMessage get() = string("stamprally_list_load_error_message", "通信環境の良い場所で再度お試しください")
    val listReloadButtonText get() = string("stamprally_list_reload_button_text", "再読み込み")
    val listEmptyStateTitle get() = string("stamprally_list_empty_state_title", "スタンプラリーはありません")
    val listEmptyStateMessage get() = string("stamprally_list_empty_state_message", "")
    val detailScreenTitle get() = string("stamprally_detail_screen_title", "スタンプラリー")
    val detailStampNumberTitle get() = string("stamprally_detail_stamp_number_title", "獲得スタンプ")
    val detailPrizeHeaderTitle get() = string("stamprally_detail_prize_header_title", "特典")
    val detailPrizeHeaderText get() = string("stamprally_detail_prize_header_text", "")
    /**
     * The detail fragment's startCheckIn also uses this label as the title of the QR reader
     * screen.
     */
    val detailCheckInButtonText get() = string("stamprally_detail_checkin_button_text", "チェックイン")
    val detailSpotListButtonText get() = string("stamprally_detail_spot_list_button_text", "スポット一覧")
    val detailExchangeButtonText get() = string("stamprally_detail_exchange_button_text", "交換する")
    val detailExchangedText get() = string("stamprally_detail_exchanged_text", "交換済み")
    val detailLoadingText get() = string("stamprally_detail_loading_text", "読み込み中")
    val detailLoadErrorTitle get() = string("stamprally_detail_load_error_title", "読み込みに失敗しました")
    val detailLoadErrorMessage get() = string("stamprally_detail_load_error_message", "通信環境の良い場所で再度お試しください")
    val detailReloadButtonText get() = string("stamprally_detail_reload_button_text", "再読み込み")
    /**
     * showLocationError in the detail fragment combines this title with
     * checkInLocationErrorMessage and checkInErrorDialogCloseButtonText.
     */
    val checkInErrorDialogTitle get() = string("stamprally_checkin_error_dialog_title", "チェックインできませんでした")
    val checkInErrorDialogMessage get() = string("stamprally_checkin_error_dialog_message", "時間をおいて再度お試しください")
    val checkInLocationErrorMessage get() = string("stamprally_checkin_location_error_message", "位置情報を取得できませんでした")
    val checkInErrorDialogCloseButtonText get() = string("stamprally_checkin_error_dialog_close_button_text", "閉じる")
    val checkInPrizeDialogTitle get() = string("stamprally_checkin_prize_dialog_title", "チェックインしました")
    val checkInPrizeDialogCloseButtonText get() = string("stamprally_checkin_prize_dialog_close_button_text", "閉じる")
    val exchangePrizeConfirmDialogTitle get() = string("stamprally_exchange_prize_confirm_dialog_title", "特典交換")
    val exchangePrizeConfirmDialogMessage get() = string("stamprally_exchange_prize_confirm_dialog_message", "特典と交換しますか？")
    val exchangePrizeConfirmDialogExchangeButtonText get() = string("stamprally_exchange_prize_confirm_dialog_exchange_button_text", "交換する")
    val exchangePrizeConfirmDialogCancelButtonText get() = string("stamprally_exchange_prize_confirm_dialog_cancel_button_text", "キャンセル")
    val exchangePrizeSuccessDialogTitle get() = string("stamprally_exchange_prize_success_dialog_title", "交換しました")
    val exchangePrizeErrorDialogTitle get() = string("stamprally_exchange_prize_error_dialog_title", "交換できませんでした")
    val exchangePrizeDialogCloseButtonText get() = string("stamprally_exchange_prize_dialog_close_button_text", "閉じる")
}
