package com.seldedex.ma2.notification_ui.config

import com.seldedex.ma2.config.NautilusConfig

/**
 * 通知履歴画面のコンフィグ
 *
 * @param config 読み込み元のコンフィグ
 */
class NautilusNotificationUiConfig(config: NautilusConfig) {

    /** 通知履歴画面のタイトル */
    val historyListScreenTitle: String =
        config.getValueForKey("notification_history_list_screen_title", "お知らせ").stringValue ?: "お知らせ"

    /** 1回に読み込む履歴の件数 */
    val historyListNumberOfMessagesPerLoad: Int =
        (config.getValueForKey("notification_history_list_number_of_messages_per_load", 20).intValue ?: 20)
            .coerceAtLeast(1)

    /** 送信日時の表示形式 */
    val historyListCellSendDatetimeFormat: String =
        config.getValueForKey("notification_history_list_cell_send_datetime_format", "yyyy/MM/dd HH:mm").stringValue
            ?: "yyyy/MM/dd HH:mm"

    /** 通常の通知タブのタイトル */
    val historyListNormalTabTitle: String =
        config.getValueForKey("notification_history_list_normal_tab_title", "お知らせ").stringValue ?: "お知らせ"

    /** 防災情報タブのタイトル */
    val historyListDisasterTabTitle: String =
        config.getValueForKey("notification_history_list_disaster_tab_title", "防災情報").stringValue ?: "防災情報"

    /** 防災情報（L-Alert）のタブを表示するか */
    val useDisasterHistory: Boolean =
        config.getValueForKey("notification_use_disaster_history", false).booleanValue ?: false

    /** 防災情報詳細画面のタイトル */
    val disasterDetailScreenTitle: String =
        config.getValueForKey("notification_disaster_detail_screen_title", "防災情報").stringValue ?: "防災情報"
}
