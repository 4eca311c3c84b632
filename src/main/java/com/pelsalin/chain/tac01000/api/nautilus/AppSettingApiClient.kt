package com.pelsalin.chain.tac01000.api.nautilus

import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo

/**
 * アプリ固有の設定情報APIの抽象定義インターフェース
 */
interface AppSettingApiClient {
    /**
     * メインとなるAPIキー
     */
    val apiKey: String

    /**
     * APIの接続先を決定する開発環境種別
     */
    val developmentEnvironment: DevelopmentEnvironment

    /**
     * アプリ情報
     *
     * User-Agentヘッダーを生成するために用いる
     */
    val appInfo: NautilusAppInfo

    /**
     * check_deviceを呼び出す
     */
    suspend fun checkDevice(request: CreateSdCheckDeviceRequest): CreateSdCheckDeviceResponse
}
