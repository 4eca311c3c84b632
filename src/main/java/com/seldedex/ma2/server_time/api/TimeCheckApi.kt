package com.seldedex.ma2.server_time.api

import retrofit2.http.GET

/**
 * The server-time response: the same body the app's own time check reads.
 */
internal typealias TimeCheckResponse = com.pelsalin.chain.tac01000.api.nautilus.TimeCheckResponse

/**
 * 時刻チェックAPIのRetrofitアクセス向けインターフェース
 */
internal interface TimeCheckApi {
    @GET("timecheck.php")
    suspend fun timeCheck(): TimeCheckResponse
}
