/*
 * Reads the introduction module's settings from a NautilusConfig in property initializers, so each
 * value is fixed when the object is built. The settings are the action button behaviour, the next
 * and close button titles, and whether the page indicator shows. Each property asks the config for
 * its key with a default. If the returned value has no string or boolean, it falls back to that
 * same default, so no property is null.
 */
package com.seldedex.ma2.introduction.config

import com.seldedex.ma2.config.NautilusConfig

/**
 * イントロダクションモジュールのコンフィグ
 *
 * Values are read once, when the module initializes, from the app config
 * (moduleapps-introduction.json and the server values merged into [NautilusConfig]).
 *
 * @param config 読み込み元のコンフィグ
 */
class NautilusIntroductionConfig(config: NautilusConfig) {

    /** 最終ページ以外のアクションボタンの動作（next: 次のページへ、close: イントロを閉じる） */
    val actionButtonType: NautilusActionButtonType = NautilusActionButtonType.fromTypeValue(
        config.getValueForKey(KEY_ACTION_BUTTON_TYPE, NautilusActionButtonType.NEXT.typeValue)
            .stringValue ?: NautilusActionButtonType.NEXT.typeValue
    )

    /** 次のページへ進むボタンの文言 */
    val nextButtonTitle: String =
        config.getValueForKey(KEY_NEXT_BUTTON_TITLE, DEFAULT_NEXT_BUTTON_TITLE).stringValue
            ?: DEFAULT_NEXT_BUTTON_TITLE

    /** イントロを閉じるボタンの文言 */
    val closeButtonTitle: String =
        config.getValueForKey(KEY_CLOSE_BUTTON_TITLE, DEFAULT_CLOSE_BUTTON_TITLE).stringValue
            ?: DEFAULT_CLOSE_BUTTON_TITLE

    /** ページインジケーターを表示するか */
    val showsPageIndicator: Boolean =
        config.getValueForKey(KEY_SHOWS_PAGE_INDICATOR, true).booleanValue ?: true

    /**
     * Keys looked up in the config, and the button titles used when the config supplies no string
     * for them.
     */
    companion object {
        private const val KEY_ACTION_BUTTON_TYPE = "introduction_action_button_type"
        private const val KEY_NEXT_BUTTON_TITLE = "introduction_next_button_title"
        private const val KEY_CLOSE_BUTTON_TITLE = "introduction_close_button_title"
        private const val KEY_SHOWS_PAGE_INDICATOR = "introduction_shows_page_indicator"
        private const val DEFAULT_NEXT_BUTTON_TITLE = "次へ"
        private const val DEFAULT_CLOSE_BUTTON_TITLE = "はじめる"
    }
}
