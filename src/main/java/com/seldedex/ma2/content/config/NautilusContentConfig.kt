/*
 * Exposes the content module's settings as computed properties, caching nothing, so each read
 * queries NautilusConfig again. Four private helpers fetch a string, int, boolean or string list
 * by key. listAppSortType falls back to CLASSIC when parseOrNull gives null, and listSortKeys
 * parses each entry further. The properties are grouped by list, favourite and detail screens.
 */
package com.seldedex.ma2.content.config

import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.content.ContentSortKey

/**
 * コンテンツモジュールの設定値. Every value is read from [NautilusConfig] on access (keys "content_"
 * + snake case of the property name), with the given default when the key is absent.
 */
object NautilusContentConfig {

    /**
     * The default goes both to getValueForKey and to the Elvis operator, so a null stringValue
     * still yields the default rather than null.
     */
    private fun string(key: String, default: String): String =
        NautilusConfig.getValueForKey(key, defaultValue = default).stringValue ?: default

    /**
     * Same fallback for ints; no range check is made here.
     */
    private fun int(key: String, default: Int): Int =
        NautilusConfig.getValueForKey(key, defaultValue = default).intValue ?: default

    private fun boolean(key: String, default: Boolean): Boolean =
        NautilusConfig.getValueForKey(key, defaultValue = default).booleanValue ?: default

    /**
     * A configured list replaces the default as a whole; it is not merged with it.
     */
    private fun stringArray(key: String, default: List<String>): List<String> =
        NautilusConfig.getValueForKey(key, defaultValue = default).stringArrayValue ?: default

    // region list
    internal val listAppSortType: ListAppSortType
        get() = ListAppSortType.parseOrNull(string("content_list_app_sort_type", "classic")) ?: ListAppSortType.CLASSIC
    val listNumberOfContentsPerLoad: Int get() = int("content_list_number_of_contents_per_load", 20)

    /** Sort keys of the list, each "key:order"; entries that do not parse are dropped. */
    val listSortKeys: List<ContentSortKey>
        get() = stringArray("content_list_sort_keys", listOf("publish_start_datetime:descending")).mapNotNull { entry ->
            val parts = entry.split(":")
            // split always gives at least one element, so the key part exists even for an empty
            // entry, and any third or later part is ignored; for the default
            // "publish_start_datetime:descending" the key part is publish_start_datetime.
            val keyName = parts.getOrNull(0)?.let { ContentSortKey.KeyName.fromConfig(it) }
            // An entry without a colon has no second part, so its order falls back to ASCENDING.
            val order = parts.getOrNull(1)?.let { ContentSortKey.Order.fromConfig(it) } ?: ContentSortKey.Order.ASCENDING
            // The entry is kept only when keyName is non-null; mapNotNull drops the rest, so the
            // result can be empty.
            keyName?.let { ContentSortKey(it, order) }
        }
    /**
     * Texts from here on have Japanese defaults, used until the config supplies its own string.
     */
    val listScreenTitle: String get() = string("content_list_screen_title", "お知らせ")
    val listLoadingText: String get() = string("content_list_loading_text", "読み込み中")
    val listLoadErrorTitle: String get() = string("content_list_load_error_title", "読み込みに失敗しました")
    val listLoadErrorMessage: String get() = string("content_list_load_error_message", "通信環境の良い場所で再度お試しください")
    val listReloadButtonText: String get() = string("content_list_reload_button_text", "再読み込み")
    val listEmptyStateTitle: String get() = string("content_list_empty_state_title", "お知らせはありません")
    val listEmptyStateMessage: String get() = string("content_list_empty_state_message", "")
    val listEmptyStateShowReloadButton: Boolean get() = boolean("content_list_empty_state_show_reload_button", true)
    /**
     * Date pattern string passed on as given; nothing here checks that it is a valid pattern.
     */
    val listCellPublishDatetimeFormat: String get() = string("content_list_cell_publish_datetime_format", "yyyy/MM/dd")
    val listInvalidCategoryErrorTitle: String get() = string("content_list_invalid_category_error_title", "カテゴリが見つかりません")
    val listInvalidCategoryErrorMessage: String get() = string("content_list_invalid_category_error_message", "")
    val listShowFavoriteListButton: Boolean get() = boolean("content_list_show_favorite_list_button", true)
    val listShowOverallContentCategoryTab: Boolean get() = boolean("content_list_show_overall_content_category_tab", true)
    val listOverallContentCategoryName: String get() = string("content_list_overall_content_category_name", "すべて")
    // endregion

    // region favorite
    val useFavorite: Boolean get() = boolean("content_use_favorite", true)
    /**
     * Favourite texts mirror the list texts but use their own keys, so changing a list text leaves
     * these unchanged.
     */
    val favoriteListScreenTitle: String get() = string("content_favorite_list_screen_title", "お気に入り")
    val favoriteListLoadingText: String get() = string("content_favorite_list_loading_text", "読み込み中")
    val favoriteListEmptyStateTitle: String get() = string("content_favorite_list_empty_state_title", "お気に入りはありません")
    val favoriteListEmptyStateMessage: String get() = string("content_favorite_list_empty_state_message", "")
    val favoriteListEmptyStateShowReloadButton: Boolean get() = boolean("content_favorite_list_empty_state_show_reload_button", true)
    val favoriteListLoadErrorTitle: String get() = string("content_favorite_list_load_error_title", "読み込みに失敗しました")
    val favoriteListLoadErrorMessage: String get() = string("content_favorite_list_load_error_message", "通信環境の良い場所で再度お試しください")
    val favoriteListReloadButtonText: String get() = string("content_favorite_list_reload_button_text", "再読み込み")
    val favoriteListUnavailableErrorTitle: String get() = string("content_favorite_list_unavailable_error_title", "お気に入りを利用できません")
    val favoriteListUnavailableErrorMessage: String get() = string("content_favorite_list_unavailable_error_message", "")
    /**
     * Add and remove failure dialogs have separate keys, though their default titles are the same.
     */
    val addFavoriteFailErrorDialogTitle: String get() = string("content_add_favorite_fail_error_dialog_title", "エラー")
    val addFavoriteFailErrorDialogMessage: String get() = string("content_add_favorite_fail_error_dialog_message", "お気に入りに追加できませんでした")
    val removeFavoriteFailErrorDialogTitle: String get() = string("content_remove_favorite_fail_error_dialog_title", "エラー")
    val removeFavoriteFailErrorDialogMessage: String get() = string("content_remove_favorite_fail_error_dialog_message", "お気に入りから削除できませんでした")
    // endregion

    // region detail
    val detailScreenTitle: String get() = string("content_detail_screen_title", "お知らせ")
    /**
     * The detail date format has its own key, separate from the list cell format, though both
     * default to yyyy/MM/dd.
     */
    val detailPublishDatetimeFormat: String get() = string("content_detail_publish_datetime_format", "yyyy/MM/dd")
    val detailActionButtonText: String get() = string("content_detail_action_button_text", "詳しく見る")
    // endregion
}
