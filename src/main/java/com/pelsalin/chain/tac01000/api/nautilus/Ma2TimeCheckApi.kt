/*
 * Declares one Retrofit GET of timecheck.php, returning a Call decoded into TimeCheckResponse.
 */
package com.pelsalin.chain.tac01000.api.nautilus

import retrofit2.Call
import retrofit2.http.GET

interface Ma2TimeCheckApi {
    /**
     * 時刻チェックを実行するAPIを定義
     */
    @GET("timecheck.php")
    fun timeCheck(): Call<TimeCheckResponse>
}
