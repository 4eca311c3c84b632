/*
 * Declares one Retrofit GET that asks the campaign server for an access token by site member id.
 */
package com.pelsalin.chain.tac01000.api.campaign

import com.pelsalin.chain.tac01000.api.campaign.response.AccessTokenResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface CampaignApi {
    companion object {
        // HTTP
        const val ACCESS_TOKEN_PATH = "api/server/csdapp/accessToken"
    }

    /**
     * A null id omits the query parameter.
     */
    @GET(ACCESS_TOKEN_PATH)
    fun accessToken(@Query("siteMemberId") siteMemberId: String?): Call<AccessTokenResponse>
}
