/*
 * Provides shared network helpers: a suspending wait for a Wi‑Fi or cellular network, wrappers
 * that turn Retrofit HttpException failures into MaBaasApiInvalidStatusCodeException using a
 * Moshi-parsed error body, and an OkHttpClient factory. The factory lazily builds one base client
 * with a logging interceptor and derives a per-settings copy from it on every call. setLogLevel
 * has to run before the first okHttpClient call, because the interceptor is created once from the
 * level held at that moment and then reused.
 */
package com.seldedex.ma2.util.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import com.seldedex.ma2.tools.logging.LogLevel
import com.seldedex.ma2.tools.logging.Plank
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.HttpException

object NetworkUtil {
    /**
     * Read only by initializeInterceptor, so changing it later does not affect an interceptor that
     * already exists.
     */
    private var logLevel: LogLevel = LogLevel.None

    /**
     * Cached base client; each okHttpClient call copies it with newBuilder, so every derived
     * client shares its interceptor.
     */
    private var defaultClient: OkHttpClient? = null
    private var interceptor: HttpLoggingInterceptor? = null

    fun setLogLevel(logLevel: LogLevel) {
        this.logLevel = logLevel
    }

    /**
     * ネットワークが使用可能になるまで待機するメソッド。
     * @param context [Context] Androidのコンテキスト情報。
     * @return [Boolean] ネットワークが利用可能かどうか。
     */
    suspend fun waitForNetworkAvailable(context: Context): Boolean =
        suspendCancellableCoroutine { continuation ->
            Plank.dd("waitForNetworkAvailable() start")
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // The callback unregisters itself on onAvailable so it does not stay registered after
            // resuming; the isActive check keeps it from resuming a continuation that is no longer
            // active, which would throw.
            val networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    Plank.dd("networkCallback.onAvailable -> waitForNetworkAvailable() end")
                    when {
                        continuation.isActive -> {
                            connectivityManager.unregisterNetworkCallback(this)
                            continuation.resume(true)
                            Plank.dd("resume")
                        }
                        // When the caller was cancelled, the callback is only unregistered and
                        // nothing is resumed.
                        continuation.isCancelled -> {
                            connectivityManager.unregisterNetworkCallback(this)
                            Plank.dd("cancel")
                        }
                        else -> {
                            Plank.dd("other")
                        }
                    }
                }
            }
            try {
                // Transport types on one request are alternatives, so a network on either Wi‑Fi or
                // cellular triggers onAvailable.
                connectivityManager.requestNetwork(
                    NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                        .build(),
                    networkCallback
                )
                // Registered after requestNetwork so that cancelling the waiting coroutine removes
                // the callback.
                continuation.invokeOnCancellation {
                    connectivityManager.unregisterNetworkCallback(networkCallback)
                }
            } catch (e: Exception) {
                Plank.e("requestNetwork failed")
                continuation.invokeOnCancellation {
                    connectivityManager.unregisterNetworkCallback(networkCallback)
                }
                // Rethrowing from the block makes the suspension fail with the same exception.
                throw e
            }
        }

    /**
     * API呼び出しをエラーハンドリング付きで実行するメソッド。
     * @param apiCall 実行するAPI呼び出し。
     * @return APIのレスポンスデータ。
     * @throws MaBaasApiInvalidStatusCodeException APIの呼び出しに失敗したときにスローされる。
     */
    inline fun <T, reified E : MaBaasApiErrorResponse> callApi(
        apiCall: () -> T
    ): T =
        try {
            // Any Throwable is caught; only HttpException is translated, and everything else,
            // including coroutine cancellation, is rethrown unchanged.
            apiCall()
        } catch (e: Throwable) {
            Plank.dd("callApi failed")
            val error = when (e) {
                is HttpException -> {
                    // A missing response, body or source, or a parse failure, yields null here,
                    // and the exception then wraps the HttpException itself instead of a parsed
                    // body.
                    runCatching {
                        val response = e.response()
                        val errorBody = response?.errorBody()
                        val source = errorBody?.source()
                        if (response != null && errorBody != null && source != null) {
                            // A new Moshi instance is built on each failure; E is reified so its
                            // class can be passed to the adapter.
                            val moshi = Moshi.Builder()
                                .add(KotlinJsonAdapterFactory())
                                .build()
                            val jsonAdapter: JsonAdapter<E> =
                                moshi.adapter(E::class.java)
                            jsonAdapter.fromJson(source)
                        } else null
                    }.getOrNull()?.let {
                        // Example: a 400 whose body parses as E becomes
                        // MaBaasApiInvalidStatusCodeException(E), while a 500 with a non-JSON body
                        // falls back to the constructor taking the HttpException.
                        MaBaasApiInvalidStatusCodeException(it)
                    } ?: MaBaasApiInvalidStatusCodeException(e)
                }
                else -> e
            }
            throw error
        }

    /**
     * API呼び出しをエラーハンドリング付きで実行するメソッド。
     * @param apiCall 実行するAPI呼び出し。
     * @return APIのレスポンスデータ。
     * @throws MaBaasApiInvalidStatusCodeException APIの呼び出しに失敗したときにスローされる。
     */
    inline fun <T, reified E : MaBaasApiErrorResponse> callArrayApi(
        apiCall: () -> List<T>
    ): List<T> =
        try {
            // Same translation as callApi, typed for calls that return a list.
            apiCall()
        } catch (e: Throwable) {
            Plank.dd("callApi failed")
            val error = when (e) {
                is HttpException -> {
                    runCatching {
                        val response = e.response()
                        val errorBody = response?.errorBody()
                        val source = errorBody?.source()
                        if (response != null && errorBody != null && source != null) {
                            val moshi = Moshi.Builder()
                                .add(KotlinJsonAdapterFactory())
                                .build()
                            val jsonAdapter: JsonAdapter<E> =
                                moshi.adapter(E::class.java)
                            jsonAdapter.fromJson(source)
                        } else null
                    }.getOrNull()?.let {
                        MaBaasApiInvalidStatusCodeException(it)
                    } ?: MaBaasApiInvalidStatusCodeException(e)
                }
                else -> e
            }
            throw error
        }

    /**
     * エラーボディを変換するメソッド。
     * @param throwable エラーを発生させたHttpExceptionオブジェクト。
     * @return エラーボディに含まれるエラーレスポンスのデータ、もしくは変換に失敗した場合はnull。
     */
    inline fun <reified T : MaBaasApiErrorResponse> convertErrorBody(
        throwable: HttpException
    ): T? =
        runCatching {
            // Unlike callApi, this only returns the parsed body as T, or null when the response,
            // body or source is missing or parsing fails; runCatching keeps any exception from
            // escaping.
            val response = throwable.response()
            val errorBody = response?.errorBody()
            val source = errorBody?.source()
            val result = if (response != null && errorBody != null && source != null) {
                val moshi = Moshi.Builder()
                    .add(KotlinJsonAdapterFactory())
                    .build()
                val jsonAdapter: JsonAdapter<T> =
                    moshi.adapter(T::class.java)
                jsonAdapter.fromJson(source)
            } else null
            result
        }.getOrNull()

    /**
     * OkHttpClientを生成するメソッド。
     * @param networkClientSettings OkHttpClient生成に必要なNetworkClientSettingsオブジェクト。
     * @return OkHttpClientオブジェクト。
     */
    fun okHttpClient(networkClientSettings: NetworkClientSettings): OkHttpClient {
        // The base client and interceptor are created on the first call only and reused
        // afterwards.
        if (defaultClient == null) {
            initializeInterceptor()
            defaultClient = OkHttpClient.Builder()
                .addInterceptor(interceptor!!)
                .build()
        }
        // callTimeout, in seconds from the settings, bounds the whole call, while zero read, write
        // and connect timeouts leave those phases without a separate limit; for example
        // timeoutTime 30 lets a call run at most 30 seconds in total.
        return defaultClient!!.newBuilder()
            .callTimeout(networkClientSettings.timeoutTime, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.SECONDS)
            .writeTimeout(0, TimeUnit.SECONDS)
            .connectTimeout(0, TimeUnit.SECONDS)
            .build()
    }

    fun Context.isOnline(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork is null when there is no default network, and getNetworkCapabilities then
        // returns null, so the result is false.
        val network = connectivityManager.activeNetwork
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
        // Returns true for any active network that reports capabilities, without checking
        // particular ones such as internet access.
        return networkCapabilities != null
    }

    private fun initializeInterceptor() {
        // This guard keeps the first interceptor, so later setLogLevel calls do not rebuild it.
        if (interceptor != null) return
        interceptor = HttpLoggingInterceptorCreator.create(logLevel)
    }
}
