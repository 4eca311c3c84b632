/*
 * Sends the time-check request asynchronously. timeCheck reads the ma2TimeCheckApiApi getter,
 * which builds a new OkHttpClient and Retrofit instance on every access, and then enqueues the
 * call so the given callback receives the result. The getter chains a body-level logger and a
 * User-Agent interceptor. It takes its base URL from getBaseUrl, which maps the app's development
 * environment setting to one of two endpoints. Because nothing is cached, a changed environment
 * setting takes effect on the next call.
 */
package com.pelsalin.chain.tac01000.api.nautilus

import android.content.Context
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusAppInfo
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 時刻チェックAPIに対してHTTP通信する機能を提供するクラス。
 * ベースURLは本クラス定数とAppSettingから取得する。
 * @param context コンテキスト。User-Agentの生成に使用する。
 */
class Ma2TimeCheckApiClient(val context: Context) {
    /**
     * Both URLs end with a slash, which Retrofit requires of a base URL.
     */
    companion object {
        // サンドボックス環境用エンドポイント
        private const val API_BASE_URL_DEV = "https://dev-timecheck.example/"
        // 公開環境用エンドポイント
        private const val API_BASE_URL_PUBLIC = "https://timecheck.example/"
    }

    /**
     * 時刻チェックAPIを呼び出す。
     */
    fun timeCheck(callback: Callback<TimeCheckResponse>) =
        ma2TimeCheckApiApi.timeCheck().enqueue( callback )

    /**
     * このアプリの開発環境設定に応じたベースURLを返す。
     */
    private fun getBaseUrl(): String = when (AppSettings.defaultDevelopmentEnvironment) {
        // The when is an expression with no else branch, so it must stay exhaustive: a new
        // environment value will not compile until it is mapped here.
        DevelopmentEnvironment.SANDBOX_STAGING,
        DevelopmentEnvironment.SANDBOX_PRODUCTION -> API_BASE_URL_DEV

        DevelopmentEnvironment.PUBLIC_STAGING,
        DevelopmentEnvironment.PUBLIC_PRODUCTION -> API_BASE_URL_PUBLIC
    }

    /**
     * 時刻チェックAPIを呼ぶためのインスタンスを作成する。
     */
    private val ma2TimeCheckApiApi: Ma2TimeCheckApi
        get(){
            val okHttpClientBuilder = OkHttpClient.Builder().apply {
                /*
                API共通処理用ロガー。 リクエストとレスポンスそれぞれをログに出力する。
                 */
                val httpLoggingInterceptor = HttpLoggingInterceptor().apply {
                    level = HttpLoggingInterceptor.Level.BODY
                }
                addInterceptor(httpLoggingInterceptor)
                // Only the connect timeout is set here; the read and write timeouts keep OkHttp's
                // defaults.
                connectTimeout(15, TimeUnit.SECONDS)
            }

            /*
            共通処理を行うインターセプターを追加する。
             */
            val okHttpClient = okHttpClientBuilder.addInterceptor { chain: Interceptor.Chain ->
                // リクエストに対してヘッダ情報を設定する
                val original: Request = chain.request()
                 // Application interceptors run in the order they were added, so the logger above
                 // records the request before this header replaces User-Agent.
                 val userAgent = NautilusAppInfo(context).userAgent
                // User-Agentヘッダを設定する（既存の指定は上書きされる）
                val request = original.newBuilder()
                    .header("User-Agent", userAgent)
                    .method(original.method, original.body)
                    .build()

                chain.proceed(request)
            }.build()

            return Retrofit.Builder()
                // JsonをGson関連オブジェクトに変換するためのコンバータ
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(getBaseUrl())
                // HTTP通信クライアント(OkHttpClientで生成)を指定する。
                .client(okHttpClient)
                .build()
                // Ma2TimeCheckApiの実装を生成する
                .create(Ma2TimeCheckApi::class.java)
        }
}
