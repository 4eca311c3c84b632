/*
 * Handles the server time check made before opening cardless member registration. With a response
 * body it saves the server's date string, turns it into epoch seconds, hashes member ID and
 * seconds through the fragment, and opens the registration URL in a browser. A failed call shows
 * the network error dialog.
 */
package com.pelsalin.chain.tac01000.view.top

import com.seldedex.ma2.R
import com.seldedex.ma2.identify.NautilusIdentify
import com.pelsalin.chain.tac01000.api.nautilus.TimeCheckResponse
import com.pelsalin.chain.tac01000.common.CreateSdDialogUtil
import com.pelsalin.chain.tac01000.common.CreateSdWebContentsUtil
import com.pelsalin.chain.tac01000.common.LoginUserUtil

import java.text.SimpleDateFormat
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 入会登録画面遷移/時刻の同期のCallback.
 */
class TimeCheckCardLessRegistrationCallback (
    private val fragment: CreateSdTopFragment
) : Callback<TimeCheckResponse> {

    override fun onResponse(
        call: Call<TimeCheckResponse>,
        response: Response<TimeCheckResponse>
    ) {
        // Retrofit gives no body for error statuses, so the whole block is skipped and nothing
        // opens.
        val timeCheckResult = response.body()
        timeCheckResult?.run {
            // 取得した日時をローカルに保存する
            val dateString = this.date
            val loginUserUtil = LoginUserUtil()
            loginUserUtil.saveCardLessRegistrationDatetimeString(fragment.requireContext(), dateString)

            // 次に開く画面のURLはハッシュのチェックを必要とするため、ハッシュの元となる時刻を取得しておく。
            val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            // Fourteen digits from year to second with no separators, read in the device's default
            // time zone.
            val date = simpleDateFormat.parse(this.date)
            // Milliseconds to whole seconds, truncating: 1700000123456 becomes 1700000123.
            val time: Long = date.time / 1000

            // 取得した時間からハッシュを生成して画面遷移する
            val memberId = NautilusIdentify.getCurrentCId() ?: ""
            // The same seconds value goes into both the hash and the URL.
            val paramHash = fragment.getWebParamHashString(
                memberId,
                time.toString()
            )

            // URL arguments are member ID, seconds and hash, in that order.
            CreateSdWebContentsUtil().transWebBrowser(
                fragment.requireContext(),
                fragment.getString(
                    R.string.register_member_url,
                    memberId,
                    time,
                    paramHash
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
