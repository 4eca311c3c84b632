/*
 * Retrofit callback for a replace request in which both handlers are empty, so success, HTTP error
 * status and network failure all end without effect.
 */
package com.pelsalin.chain.tac01000.view.top

import com.pelsalin.chain.tac01000.api.aidiot.response.ReplaceResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// The result of the replace request is ignored
class CreateSdTopFragmentExecuteMemberTPoint1OnMigratedMember1 : retrofit2.Callback<ReplaceResponse> {
    /**
     * A network or conversion failure is discarded without logging or retrying.
     */
    override fun onFailure(call: Call<ReplaceResponse>, t: Throwable) {
    }

    override fun onResponse(call: Call<ReplaceResponse>, response: Response<ReplaceResponse>) {
    }
}
