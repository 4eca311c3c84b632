/*
 * Declares one Retrofit GET that sends an old and a new identifier as query parameters.
 */
package com.pelsalin.chain.tac01000.api.aidiot

import com.pelsalin.chain.tac01000.api.aidiot.response.ReplaceResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface AidiotApi {
    companion object {
        // HTTP
        const val REPLACE_PATH = "api/patient/replace"
    }

    /**
     * A null id leaves its parameter out of the query.
     */
    @GET(REPLACE_PATH)
    fun replace(@Query("ocid") oldId: String?, @Query("ncid") newId: String?): Call<ReplaceResponse>
}
