/*
 * Exposes the coupon module's settings as typed, read-only properties backed by NautilusConfig.
 * Each getter goes through one of four private readers, and each reader queries NautilusConfig on
 * every access, so nothing is cached and a changed value is seen on the next read. Texts, numbers
 * and flags are returned as read. Enum-like settings are parsed from strings into their types on
 * each access, and listSortKeys turns a string array into CouponSortKey objects. The properties
 * are grouped by screen: list, favourite, use and detail.
 */
package com.seldedex.ma2.coupon.config

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.coupon.CouponSortKey

/**
 * クーポンモジュールの設定値. Every value is read from [NautilusConfig] on access (keys "coupon_" +
 * snake case of the property name), with the given default when the key is absent.
 */
object NautilusCouponConfig {

    /**
     * The default goes to getValueForKey and is also returned when stringValue comes back null, so
     * this never yields null. The int, boolean and stringArray readers below follow the same
     * pattern.
     */
    private fun string(key: String, default: String): String =
        NautilusConfig.getValueForKey(key, defaultValue = default).stringValue ?: default

    private fun int(key: String, default: Int): Int =
        NautilusConfig.getValueForKey(key, defaultValue = default).intValue ?: default

    private fun boolean(key: String, default: Boolean): Boolean =
        NautilusConfig.getValueForKey(key, defaultValue = default).booleanValue ?: default

    private fun stringArray(key: String, default: List<String>): List<String> =
        NautilusConfig.getValueForKey(key, defaultValue = default).stringArrayValue ?: default

    // region list
    val listAppSortType: ListAppSortType
        get() = ListAppSortType.parseOrNull(string("coupon_list_app_sort_type", "classic")) ?: ListAppSortType.CLASSIC
    val listNumberOfCouponsPerLoad: Int get() = int("coupon_list_number_of_coupons_per_load", 20)

    /**
     * Sort keys of the list, each "key:order" (e.g. "publish_start_datetime:descending"). Entries
     * that do not parse are dropped.
     */
    val listSortKeys: List<CouponSortKey>
        get() = stringArray("coupon_list_sort_keys", listOf("publish_start_datetime:descending")).mapNotNull { entry ->
            val parts = entry.split(":")
            // Splitting always gives at least one part, so keyName can only be null through
            // KeyName.fromConfig. Any parts after the second, as in "a:b:c", are ignored.
            val keyName = parts.getOrNull(0)?.let { CouponSortKey.KeyName.fromConfig(it) }
            // When the order part is missing, or Order.fromConfig gives null for it, ascending is
            // used. For example, "sort_no" with no colon becomes sort_no ascending if fromConfig
            // accepts that name, while "publish_start_datetime:descending" keeps descending.
            val order = parts.getOrNull(1)?.let { CouponSortKey.Order.fromConfig(it) } ?: CouponSortKey.Order.ASCENDING
            // Only an entry with a parsed key name yields a CouponSortKey, and mapNotNull drops
            // the rest. If every entry is invalid, or the config holds an empty array, the result
            // is an empty list; the default list applies only when stringArrayValue is null.
            keyName?.let { CouponSortKey(it, order) }
        }
    val listDetailStyle: DetailStyle get() = DetailStyle.fromTypeValue(string("coupon_list_detail_style", "fullscreen"))
    val listNumberOfColumns: Int get() = int("coupon_list_number_of_columns", 1)
    val listShowCouponUseExpiredText: Boolean get() = boolean("coupon_list_show_coupon_use_expired_text", true)
    val listScreenTitle: String get() = string("coupon_list_screen_title", "クーポン")
    val listLoadingText: String get() = string("coupon_list_loading_text", "読み込み中")
    val listLoadErrorTitle: String get() = string("coupon_list_load_error_title", "読み込みに失敗しました")
    val listLoadErrorMessage: String get() = string("coupon_list_load_error_message", "通信環境の良い場所で再度お試しください")
    val listReloadButtonText: String get() = string("coupon_list_reload_button_text", "再読み込み")
    val listEmptyStateTitle: String get() = string("coupon_list_empty_state_title", "クーポンがありません")
    val listEmptyStateMessage: String get() = string("coupon_list_empty_state_message", "")
    val listEmptyStateShowReloadButton: Boolean get() = boolean("coupon_list_empty_state_show_reload_button", true)
    /**
     * Although this is declared Boolean?, the boolean reader always returns a value (true when
     * unset), so callers never see null here; the same holds for the next property.
     */
    val listShowOpenFavoriteButtonOnTopBar: Boolean? get() = boolean("coupon_list_show_open_favorite_button_on_top_bar", true)
    val listShowOverallCouponCategoryTab: Boolean? get() = boolean("coupon_list_show_overall_coupon_category_tab", true)
    val listOverallCouponCategoryName: String get() = string("coupon_list_overall_coupon_category_name", "すべて")
    val listCellUseEndDatetimeFormat: String get() = string("coupon_list_cell_use_end_datetime_format", "yyyy/MM/dd HH:mm まで")
    // endregion

    // region favorite
    val useFavorite: Boolean get() = boolean("coupon_use_favorite", true)
    val favoriteListScreenTitle: String get() = string("coupon_favorite_list_screen_title", "お気に入りクーポン")
    val favoriteListEmptyStateTitle: String get() = string("coupon_favorite_list_empty_state_title", "お気に入りのクーポンがありません")
    val favoriteListEmptyStateMessage: String get() = string("coupon_favorite_list_empty_state_message", "")
    val favoriteListUnavailableErrorTitle: String get() = string("coupon_favorite_list_unavailable_error_title", "お気に入りを利用できません")
    val favoriteListUnavailableErrorMessage: String get() = string("coupon_favorite_list_unavailable_error_message", "")
    // endregion

    // region use
    val useConditionDialogTitle: String get() = string("coupon_use_condition_dialog_title", "ご利用条件")
    val useCouponConfirmDialogTitle: String get() = string("coupon_use_coupon_confirm_dialog_title", "クーポンを利用しますか？")
    val useCouponConfirmDialogMessage: String get() = string("coupon_use_coupon_confirm_dialog_message", "")
    val useCouponConfirmDialogUseButtonText: String get() = string("coupon_use_coupon_confirm_dialog_use_button_text", "利用する")
    val useCouponConfirmDialogCancelButtonText: String get() = string("coupon_use_coupon_confirm_dialog_cancel_button_text", "キャンセル")
    val errorDialogUseCouponGeneralTitle: String get() = string("coupon_error_dialog_use_coupon_general_title", "エラー")
    val errorDialogUseCouponGeneralMessage: String get() = string("coupon_error_dialog_use_coupon_general_message", "クーポンを利用できませんでした")
    val errorDialogUseCouponGeneralButtonText: String get() = string("coupon_error_dialog_use_coupon_general_button_text", "閉じる")
    val useButtonText: String get() = string("coupon_use_button_text", "利用する")
    val usedButtonText: String get() = string("coupon_used_button_text", "利用済み")

    /** How a used coupon stays valid: a fixed time after use, or the whole use period. */
    val useLimitType: UseLimitType get() = UseLimitType.fromTypeValue(string("coupon_use_limit_type", "fixed_hour"))

    /** Minutes a used coupon stays valid when [useLimitType] is FIXED_HOUR. */
    val useValidMinutes: Int get() = int("coupon_use_valid_minutes", 30)
    // endregion

    // region detail
    val detailScreenTitle: String get() = string("coupon_detail_screen_title", "クーポン詳細")
    /**
     * Read as a string with default "tap_barcode" and mapped through
     * AutoBrightnessIncrease.fromTypeValue on every access.
     */
    val detailAutoBrightnessIncrease: AutoBrightnessIncrease
        get() = AutoBrightnessIncrease.fromTypeValue(string("coupon_detail_auto_brightness_increase", "tap_barcode"))
    /**
     * The detail screen has its own format key with the same default as the list cell format, so
     * the two screens can be set apart.
     */
    val detailUseEndDatetimeFormat: String get() = string("coupon_detail_use_end_datetime_format", "yyyy/MM/dd HH:mm まで")
    val detailExpiredText: String get() = string("coupon_detail_expired_text", "有効期限が切れています")
    val detailLoadErrorTitle: String get() = string("coupon_detail_load_error_title", "読み込みに失敗しました")
    val detailLoadErrorMessage: String get() = string("coupon_detail_load_error_message", "通信環境の良い場所で再度お試しください")
    // endregion
}
