package com.seldedex.ma2.view.browser

/**
 * URLの表示方法
 */
enum class URLBrowseType {
    /** アプリ内ブラウザ（WebView） */
    WEB_VIEW,

    /** Chrome Custom Tabs */
    CHROME_CUSTOM_TABS,

    /** 外部アプリ（ACTION_VIEW） */
    EXTERNAL_APP,
}
