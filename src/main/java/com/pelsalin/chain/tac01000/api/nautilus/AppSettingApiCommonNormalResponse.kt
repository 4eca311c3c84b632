package com.pelsalin.chain.tac01000.api.nautilus

/**
 * アプリ固有の設定情報APIの正常レスポンスで共通の特性
 */
interface AppSettingApiCommonNormalResponse {
    /**
     * 日付
     */
    val date: String

    /**
     * アプリ固有の識別子
     */
    val pId: String
}
