package com.pelsalin.chain.tac01000.api.nautilus

import com.seldedex.ma2.util.network.MaBaasApiRequestInterface

/**
 * アプリ固有の設定情報APIのリクエストで共通の特性
 */
interface AppSettingApiCommonRequest : MaBaasApiRequestInterface
