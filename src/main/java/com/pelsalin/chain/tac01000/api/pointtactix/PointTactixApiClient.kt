/*
 * Wraps PointTactixApi so that callers pass only user data and a Retrofit callback. Each public
 * method adds its fixed API type code as CAT and enqueues the request asynchronously. The
 * pointTactixApi getter builds a fresh OkHttpClient and Retrofit instance on every access, with
 * basic logging, a User-Agent interceptor and a base URL from a string resource. memberAuth and
 * accesstokenUpdate first take one timestamp from getRequestTime. getAccessKey then hashes that
 * timestamp with the id and fixed resource keys, and the request sends the timestamp as TIME and
 * the hash as KEY.
 */
package com.pelsalin.chain.tac01000.api.pointtactix

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.core.NautilusAppInfo
import com.pelsalin.chain.tac01000.api.pointtactix.response.AccesstokenUpdateResponse
import com.pelsalin.chain.tac01000.api.pointtactix.response.KMailResponseResponse
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberAuthResponse
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberLoginResponse
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberTPointResponse
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberUpdateResponse
import com.pelsalin.chain.tac01000.common.CreateSdCryptographyUtil
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Point-TACTix関連のAPIアクセスを処理するクラス
 */
class PointTactixApiClient(val context: Context) {
    companion object {
        // API種別：Point-TACTix会員ログオン
        const val API_CODE_MEMBER_LOGIN = "6002"
        // API種別：Kメールレスポンス
        const val API_CODE_KMAIL_RESPONSE = "6001"
        // API種別：会員情報変更
        const val API_CODE_MEMBER_UPDATE = "6003"
        // API種別：Point-TACTix会員取得
        const val API_CODE_MEMBER_TPOINT = "6004"
        // API種別：会員情報設定
        const val API_CODE_MEMBER_AUTH = "6006"
        // API種別：アクセストークン更新
        const val API_CODE_ACCESSTOKEN_UPDATE = "6007"
        // パラメータ：入力元情報
        const val MEMBER_AUTH_PARAM_SOURCE = "01"
        // パラメータ：入力元情報
        const val ACCESSTOKEN_UPDATE_PARAM_SOURCE = "01"
    }

    /**
     * The getter runs anew on each read, so every request gets its own client and connection pool.
     */
    private val pointTactixApi: PointTactixApi
        get() {
            val okHttpClientBuilder = OkHttpClient.Builder().apply {
                // パスワードやトークンを含むボディはログに出力しない
                val httpLoggingInterceptor = HttpLoggingInterceptor().apply {
                    // BASIC logs only the request line, the response status and the body size.
                    level = HttpLoggingInterceptor.Level.BASIC
                }
                addInterceptor(httpLoggingInterceptor)
                connectTimeout(15, TimeUnit.SECONDS)
            }

            /*
            UserAgent追加処理
             */
            val okHttpClient = okHttpClientBuilder.addInterceptor { chain: Interceptor.Chain ->
                 val userAgent = NautilusAppInfo(context).userAgent
                // The header is set on a copy because OkHttp requests are immutable; the method
                // and body are carried over unchanged.
                val original = chain.request()
                val request = original.newBuilder()
                    .header("User-Agent", userAgent)
                    .method(original.method, original.body)
                    .build()
                chain.proceed(request)
            }.build()

            // Retrofit rejects a base URL without a trailing slash, so the resource value must end
            // with one.
            return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(context.getString(R.string.point_tactix_api_base_url))
                .client(okHttpClient)
                .build()
                .create(PointTactixApi::class.java)
        }

    /**
     * ログイン
     */
    fun memberLogin(id: String, pass: String, auth: String, callback: Callback<MemberLoginResponse>) {
        pointTactixApi.memberLogin(API_CODE_MEMBER_LOGIN, id, pass, auth).enqueue(callback)
    }

    /**
     * Kメールレスポンス
     */
    fun kMailResponse(id: String, mail: String, callback: Callback<KMailResponseResponse>) {
        pointTactixApi.kMailResponse(API_CODE_KMAIL_RESPONSE, id, mail).enqueue(callback)
    }

    /**
     * 会員情報変更
     */
    fun memberUpdate(
        id: String, pass: String, lastName: String, firstName: String,
        lastNameKana: String, firstNameKana: String, birthDay: String, cid: String, auth: String,
        callback: Callback<MemberUpdateResponse>
    ) {
        pointTactixApi.memberUpdate(
            API_CODE_MEMBER_UPDATE, id, pass, lastName, firstName,
            lastNameKana, firstNameKana, birthDay, cid, auth
        ).enqueue(callback)
    }

    /**
     * Point-TACTix会員取得
     */
    fun memberTPoint(id: String, callback: Callback<MemberTPointResponse>) {
        pointTactixApi.memberTPoint(API_CODE_MEMBER_TPOINT, id).enqueue(callback)
    }

    /**
     * 会員情報設定
     */
    fun memberAuth(id: String, mail: String, cid: String, pass: String,
                   callback: Callback<MemberAuthResponse>) {
        // The timestamp is taken once and reused for both TIME and the key, so the two always
        // agree.
        val time = getRequestTime()
        val key = getAccessKey(id, mail, time)
        pointTactixApi.memberAuth(
            API_CODE_MEMBER_AUTH, time, MEMBER_AUTH_PARAM_SOURCE,
            key, id, mail, cid, pass
        ).enqueue(callback)
    }

    /**
     * アクセストークン更新
     */
    fun accesstokenUpdate(id: String, rfrToken: String,
                 callback: Callback<AccesstokenUpdateResponse>) {
        val time = getRequestTime()
        // No mail is sent with this call, so the mail segment of the hashed string is empty and
        // fixedKey9 is followed directly by fixedKey17.
        val key = getAccessKey(id, "", time)
        pointTactixApi.accesstokenUpdate(
            API_CODE_ACCESSTOKEN_UPDATE, time,
            ACCESSTOKEN_UPDATE_PARAM_SOURCE, key, id, rfrToken
        ).enqueue(callback)
    }

    /**
     * リクエスト時刻取得
     */
    private fun getRequestTime(): String {
        val date = Date()
        // Locale.US keeps the digits ASCII. The pattern gives a zero-padded 14-digit string in the
        // device's default time zone; for example, 14:05:09 makes the string end in 140509.
        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
        return sdf.format(date)
    }

    /**
     * アクセスキー取得
     */
    private fun getAccessKey(id: String, mail: String, time: String): String {
        val fixedKey1 = context.getString(R.string.point_tactix_api_fixed_key1)
        val fixedKey9 = context.getString(R.string.point_tactix_api_fixed_key9)
        val fixedKey17 = context.getString(R.string.point_tactix_api_fixed_key17)
        val fixedKey25 = context.getString(R.string.point_tactix_api_fixed_key25)
        // Order matters here. fixedKey1, id, fixedKey9, mail, fixedKey17, time and fixedKey25 are
        // joined with no separator, so any change in their order or in a resource value changes
        // the hash.
        val str = fixedKey1 + id + fixedKey9 + mail + fixedKey17 + time + fixedKey25
        val createSdCryptographyUtil = CreateSdCryptographyUtil(context)
        // A new CreateSdCryptographyUtil is made on each call, and its getHashString result is
        // returned unchanged for use as KEY.
        return createSdCryptographyUtil.getHashString(str)
    }
}
