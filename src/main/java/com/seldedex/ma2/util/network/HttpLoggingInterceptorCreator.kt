/*
 * Maps each SDK LogLevel onto an OkHttp logging level, so more of each exchange is logged as the
 * level grows more detailed.
 */
package com.seldedex.ma2.util.network

import com.seldedex.ma2.tools.logging.LogLevel
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Makes the OkHttp logging interceptor matching the SDK's [LogLevel].
 */
object HttpLoggingInterceptorCreator {
    fun create(logLevel: LogLevel): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply {
            // The when has no else, so any new LogLevel must be added here. Warn logs only request
            // and response lines, while Debug also logs headers and bodies.
            level = when (logLevel) {
                LogLevel.None -> HttpLoggingInterceptor.Level.NONE
                LogLevel.Error, LogLevel.Warn -> HttpLoggingInterceptor.Level.BASIC
                LogLevel.Info -> HttpLoggingInterceptor.Level.HEADERS
                LogLevel.Debug, LogLevel.Verbose -> HttpLoggingInterceptor.Level.BODY
            }
        }
}
