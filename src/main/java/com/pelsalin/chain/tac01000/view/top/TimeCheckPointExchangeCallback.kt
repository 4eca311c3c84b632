/*
 * Handles the server time check made before opening point exchange history. With a response body
 * it parses the date into epoch seconds, hashes them with the fragment's memberId, and starts a
 * WebView activity on the exchange URL. Unlike the registration callback, it saves nothing and
 * takes the ID from the fragment. A failed call shows the network error dialog.
 */
package com.pelsalin.chain.tac01000.view.top

import com.seldedex.ma2.R
import com.pelsalin.chain.tac01000.api.nautilus.TimeCheckResponse
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil
import com.pelsalin.chain.tac01000.common.CreateSdWebContentsUtil

import java.text.SimpleDateFormat
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 交換履歴遷移/時刻の同期のCallback.
 */
class TimeCheckPointExchangeCallback (
    private val fragment: CreateSdTopFragment
) : Callback<TimeCheckResponse> {

    override fun onResponse(
        call: Call<TimeCheckResponse>,
        response: Response<TimeCheckResponse>
    ) {
        val timeCheckResult = response.body()
        // Without a body, no screen opens and no error dialog appears.
        timeCheckResult?.run {
            // 次に開く画面のURLはハッシュのチェックを必要とするため、ハッシュの元となる時刻を取得しておく。
            val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            // Same fourteen-digit pattern, parsed in the device's default time zone.
            val date = simpleDateFormat.parse(this.date)
            // Integer division drops the milliseconds: 1700000123999 gives 1700000123.
            val time: Long = date.time / 1000

            // 取得した時間からハッシュを生成して画面遷移する
            val paramHash = fragment.getWebParamHashString(
                fragment.memberId,
                time.toString()
            )

            val createSdWebContentsUtil =
                CreateSdWebContentsUtil()
            // The URL takes memberId, seconds and hash in this order, with the seconds that were
            // hashed.
            fragment.startActivity(
                createSdWebContentsUtil.getIntentForWebViewActivity(
                    fragment.requireActivity(),
                    fragment.getString(R.string.top_login_point_exchange_web_title),
                    fragment.getString(
                        R.string.url_point_exchange,
                        fragment.memberId,
                        time,
                        paramHash
                    )
                )
            )
        }
    }

    override fun onFailure(
        call: Call<TimeCheckResponse>,
        t: Throwable
    ) {
        CreateSdDialogUtil().showPointTactixNetworkErrorDialog(fragment.requireActivity(),"")
    }
}
