/*
 * Supplies the store-search module's texts, colors, counts, tag-filtering rules and wide-map
 * settings from NautilusConfig. Every property is a getter, so each read queries NautilusConfig
 * again and nothing is cached. The private typed helpers pass a default to NautilusConfig and
 * return that same default when the typed value comes back null, so callers never see null.
 * Enum-like settings are read as strings and mapped, and a string that does not map falls back to
 * a fixed constant. mapConfig gathers the wide-map values into a new MapConfig on each access.
 */
package com.seldedex.ma2.shop.config

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.shop.view.NautilusTagFilteringSection
import com.seldedex.ma2.shop.viewmodel.OpenShopListSheetTiming

/**
 * ストアサーチモジュールの設定値. Every value is read from [NautilusConfig] on access (keys
 * "shop_" + snake case of the property name), with the given default when the key is absent.
 */
object NautilusShopConfig {

    /**
     * The typed accessor decides what counts as a string. A null result, for instance from a value
     * of another type if the accessor yields null for it, falls back to default.
     */
    private fun string(key: String, default: String): String =
        NautilusConfig.getValueForKey(key, defaultValue = default).stringValue ?: default

    private fun int(key: String, default: Int): Int =
        NautilusConfig.getValueForKey(key, defaultValue = default).intValue ?: default

    private fun double(key: String, default: Double): Double =
        NautilusConfig.getValueForKey(key, defaultValue = default).doubleValue ?: default

    private fun boolean(key: String, default: Boolean): Boolean =
        NautilusConfig.getValueForKey(key, defaultValue = default).booleanValue ?: default

    /**
     * The list is returned as stored, without checking its entries. Callers that need known values
     * map them, as tagFilteringSections does.
     */
    private fun stringArray(key: String, default: List<String>): List<String> =
        NautilusConfig.getValueForKey(key, defaultValue = default).stringArrayValue ?: default

    // region search list
    val searchListNumberOfShopsPerLoad get() = int("shop_search_list_number_of_shops_per_load", 20)
    /**
     * Plain string settings like this one are shown as UI text. Each default applies when the
     * config yields no string for the key.
     */
    val searchListKeywordTextfieldPlaceholderText get() = string("shop_search_list_keyword_textfield_placeholder_text", "店舗名・キーワードで探す")
    val searchListFilteringViewHeaderText get() = string("shop_search_list_filtering_view_header_text", "絞り込み条件")
    val searchListFilteringClearButtonTitle get() = string("shop_search_list_filtering_clear_button_title", "リセット")
    val searchListLoadingText get() = string("shop_search_list_loading_text", "読み込み中")
    val searchListLoadErrorTitle get() = string("shop_search_list_load_error_title", "読み込みに失敗しました")
    val searchListLoadErrorMessage get() = string("shop_search_list_load_error_message", "通信環境の良い場所で再度お試しください")
    val searchListReloadButtonText get() = string("shop_search_list_reload_button_text", "再読み込み")
    val searchListEmptyStateTitle get() = string("shop_search_list_empty_state_title", "該当する店舗がありません")
    val searchListEmptyStateMessage get() = string("shop_search_list_empty_state_message", "条件を変えて再度お試しください")
    /**
     * Defaults to false, so by default the empty-result state shows no reload button.
     */
    val searchListEmptyStateShowReloadButton get() = boolean("shop_search_list_empty_state_show_reload_button", false)
    /**
     * Defaults to the three names shop_name, address and open_time. Any stored list is returned as
     * is, including unknown names or an empty list.
     */
    val searchListCellTextElements: List<String>
        get() = stringArray("shop_search_list_cell_text_elements", listOf("shop_name", "address", "open_time"))
    /**
     * The default is another setting rather than a literal. With neither key set, both
     * placeholders read 店舗名・キーワードで探す, and setting only
     * shop_search_list_keyword_textfield_placeholder_text changes both.
     */
    val searchWordScreenPlaceholderText get() = string("shop_search_word_placeholder_text", searchListKeywordTextfieldPlaceholderText)
    /**
     * Colors are returned as hex strings such as #f2f2f2, and parsing them is left to the caller.
     * A malformed value is not caught here.
     */
    val searchSearchWindowBackgroundColor get() = string("shop_search_search_window_background_color", "#f2f2f2")
    val searchSearchWindowPlaceholderColor get() = string("shop_search_search_window_placeholder_color", "#999999")
    val searchSearchWindowTextColor get() = string("shop_search_search_window_text_color", "#333333")
    // endregion

    // region tag filtering
    val tagFilteringScreenTitle get() = string("shop_tag_filtering_screen_title", "絞り込み")
    val tagFilteringClearButtonTitle get() = string("shop_tag_filtering_clear_button_title", "クリア")
    val tagFilteringSearchButtonTitle get() = string("shop_tag_filtering_search_button_title", "この条件で検索")
    val tagFilteringErrorDialogTitle get() = string("shop_tag_filtering_error_dialog_title", "エラー")
    val tagFilteringErrorDialogLoadErrorMessage get() = string("shop_tag_filtering_error_dialog_load_error_message", "読み込みに失敗しました")
    val tagFilteringErrorDialogCloseButtonText get() = string("shop_tag_filtering_error_dialog_close_button_text", "閉じる")
    /**
     * Defaults to true, so tag names are shown unless the config turns this off.
     */
    val tagFilteringShowShopSearchTagName get() = boolean("shop_tag_filtering_show_shop_search_tag_name", true)
    val tagFilteringPrefectureSectionNoSelectionText get() = string("shop_tag_filtering_prefecture_section_no_selection_text", "選択されていません")
    val tagFilteringPrefectureSectionHeaderText get() = string("shop_tag_filtering_prefecture_section_header_text", "エリアを選択")
    val tagFilteringPrefectureScreenTitle get() = string("shop_tag_filtering_prefecture_screen_title", "都道府県")
    /**
     * Defaults to 2. No range check is made, so zero or a negative value reaches the caller
     * unchanged.
     */
    val tagFilteringNumberOfTagColumns get() = int("shop_tag_filtering_number_of_tag_columns", 2)
    /**
     * A format pattern with one %s. The default "%s" leaves the inserted text unchanged.
     */
    val tagFilteringTagSectionHeaderFormat get() = string("shop_tag_filtering_tag_section_header_format", "%s")
    /**
     * Each string goes through NautilusTagFilteringSection.fromTypeValue, and strings that map to
     * null are dropped. If a stored list has no mapped entries, the result is empty rather than
     * the default list.
     */
    val tagFilteringSections: List<NautilusTagFilteringSection>
        get() = stringArray("shop_tag_filtering_sections", listOf("prefecture", "tags"))
            .mapNotNull { NautilusTagFilteringSection.fromTypeValue(it) }
    /**
     * Defaults to "or". A string fromTypeValue does not map also ends up as OR, while the
     * different-tag operation below falls back to AND.
     */
    val tagFilteringSameTagOperation: ShopSearchTagFilteringCondition
        get() = ShopSearchTagFilteringCondition.fromTypeValue(string("shop_tag_filtering_same_tag_operation", "or"))
            ?: ShopSearchTagFilteringCondition.OR
    val tagFilteringDifferentTagOperation: ShopSearchTagFilteringCondition
        get() = ShopSearchTagFilteringCondition.fromTypeValue(string("shop_tag_filtering_different_tag_operation", "and"))
            ?: ShopSearchTagFilteringCondition.AND
    // endregion

    // region favorite / detail
    val favoriteListLoadLimit get() = int("shop_favorite_list_load_limit", 20)
    val favoriteListScreenTitle get() = string("shop_favorite_list_screen_title", "お気に入り店舗")
    val favoriteListEmptyStateTitle get() = string("shop_favorite_list_empty_state_title", "お気に入り店舗がありません")
    val favoriteListEmptyStateMessage get() = string("shop_favorite_list_empty_state_message", "店舗詳細からお気に入りに登録できます")
    /**
     * Returned as a raw string, default ascending, with no check against allowed values. Callers
     * must map it to the numeric order that FavoriteShopListRequest carries.
     */
    val favoriteListSortOrder: String get() = string("shop_favorite_list_sort_order", "ascending")
    val detailScreenTitle get() = string("shop_detail_screen_title", "店舗詳細")
    val detailFavoriteAddButtonTitle get() = string("shop_detail_favorite_add_button_title", "お気に入りに登録")
    val detailFavoriteRemoveButtonTitle get() = string("shop_detail_favorite_remove_button_title", "お気に入りを解除")
    val detailOpenTimeTitle get() = string("shop_detail_open_time_title", "営業時間")
    val detailHolidayTitle get() = string("shop_detail_holiday_title", "定休日")
    val detailAddressTitle get() = string("shop_detail_address_title", "住所")
    val detailTelTitle get() = string("shop_detail_tel_title", "電話番号")
    val detailAccessTitle get() = string("shop_detail_access_title", "アクセス")
    // endregion

    // region wide map
    val searchWidemapListResultDistanceTextFormatThreshold get() = double("shop_search_widemap_list_result_distance_text_format_threshold", 1000.0)
    /**
     * The distance text settings come in near and far groups around a threshold that defaults to
     * 1000.0. Near defaults to m with 0 fractional digits and far to km with 1, both with comma
     * grouping and a dot for decimals.
     */
    val searchWidemapListResultDistanceTextFormatNearUnit get() = string("shop_search_widemap_list_result_distance_text_format_near_unit", "m")
    val searchWidemapListResultDistanceTextFormatNearGroupSeparator get() = string("shop_search_widemap_list_result_distance_text_format_near_group_separator", ",")
    val searchWidemapListResultDistanceTextFormatNearDecimalSeparator get() = string("shop_search_widemap_list_result_distance_text_format_near_decimal_separator", ".")
    val searchWidemapListResultDistanceTextFormatNearFractionalLength get() = int("shop_search_widemap_list_result_distance_text_format_near_fractional_length", 0)
    val searchWidemapListResultDistanceTextFormatFarUnit get() = string("shop_search_widemap_list_result_distance_text_format_far_unit", "km")
    val searchWidemapListResultDistanceTextFormatFarGroupSeparator get() = string("shop_search_widemap_list_result_distance_text_format_far_group_separator", ",")
    val searchWidemapListResultDistanceTextFormatFarDecimalSeparator get() = string("shop_search_widemap_list_result_distance_text_format_far_decimal_separator", ".")
    val searchWidemapListResultDistanceTextFormatFarFractionalLength get() = int("shop_search_widemap_list_result_distance_text_format_far_fractional_length", 1)
    /**
     * A string ShopSearchListInitialState.fromConfigValue does not map falls back to COLLAPSED,
     * the same state as the default "collapsed".
     */
    val searchWidemapListInitialState: ShopSearchListInitialState
        get() = ShopSearchListInitialState.fromConfigValue(string("shop_search_widemap_list_initial_state", "collapsed"))
            ?: ShopSearchListInitialState.COLLAPSED

    /** 広域地図の設定 */
    internal val mapConfig: MapConfig
        get() = MapConfig(
            initLatLng = LatLngConfig(
                latitude = double("shop_search_widemap_init_latitude", 35.681236),
                longitude = double("shop_search_widemap_init_longitude", 139.767125),
            ),
            limit = int("shop_search_widemap_limit", 100),
            initDiscreteRadius = DiscreteRadius(double("shop_search_widemap_init_discrete_radius_km", 5.0)),
            shouldAutoFocus = boolean("shop_search_widemap_should_auto_focus", true),
            shouldOpenSheetAtInit = OpenShopListSheetTiming.fromTypeValue(string("shop_search_widemap_should_open_sheet_at_init", "once"))
                ?: OpenShopListSheetTiming.ONCE,
        )

    /** 緯度経度 */
    internal data class LatLngConfig(val latitude: Double, val longitude: Double)

    /** 離散検索の半径 (km) */
    internal data class DiscreteRadius(val distanceKm: Double)

    /**
     * Built fresh on each mapConfig read, so a caller that keeps one instance sees consistent
     * values even if the config changes. Defaults: centre 35.681236, 139.767125; limit 100;
     * initial radius 5.0 km; auto-focus on. An unmapped sheet timing string becomes ONCE.
     */
    internal data class MapConfig(
        val initLatLng: LatLngConfig,
        val limit: Int,
        val initDiscreteRadius: DiscreteRadius,
        val shouldAutoFocus: Boolean,
        val shouldOpenSheetAtInit: OpenShopListSheetTiming,
    )
    // endregion
}
