/*
 * Retrofit callback for a replace request; onResponse and onFailure are both empty, so neither a
 * reply nor a network failure triggers any action.
 */
package com.pelsalin.chain.tac01000.view.top

import com.pelsalin.chain.tac01000.api.aidiot.response.ReplaceResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// The result of the replace request is ignored
class CreateSdTopFragmentExecuteAccessTokenUpdate1OnMigrated1 : retrofit2.Callback<ReplaceResponse> {
    /**
     * Retrofit also calls this for non-2xx HTTP statuses, which are dropped too.
     */
    override fun onResponse(call: Call<ReplaceResponse>, response: Response<ReplaceResponse>) {
    }

    override fun onFailure(call: Call<ReplaceResponse>, t: Throwable) {
    }
}
