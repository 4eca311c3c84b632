package com.seldedex.ma2.tools.logging

import timber.log.Timber

/**
 * The SDK's logger over Timber. Nothing is written until [setLogLevel] chooses a level other than
 * [LogLevel.None]; then a [NautilusDebugTree] is planted once.
 *
 * d: debug, dd: detailed (verbose) debug, de: error details shown only at debug level,
 * e: error, w: warning.
 */
object Plank {

    @Volatile
    var logLevel: LogLevel = LogLevel.None
        private set

    private var tree: Timber.Tree? = null

    /**
     * Sets the level; planting the debug tree on the first level that writes anything.
     */
    @Synchronized
    fun setLogLevel(level: LogLevel) {
        logLevel = level
        if (level != LogLevel.None && tree == null) {
            tree = NautilusDebugTree().also { Timber.plant(it) }
        }
    }

    fun d(message: String) {
        if (logLevel.allows(LogLevel.Debug)) Timber.d(message)
    }

    fun d(tag: String, message: String) {
        if (logLevel.allows(LogLevel.Debug)) Timber.tag(tag).d(message)
    }

    fun dd(message: String) {
        if (logLevel.allows(LogLevel.Verbose)) Timber.v(message)
    }

    fun de(message: String) {
        if (logLevel.allows(LogLevel.Debug)) Timber.e(message)
    }

    fun de(throwable: Throwable) {
        if (logLevel.allows(LogLevel.Debug)) Timber.e(throwable)
    }

    fun e(message: String) {
        if (logLevel.allows(LogLevel.Error)) Timber.e(message)
    }

    fun e(throwable: Throwable) {
        if (logLevel.allows(LogLevel.Error)) Timber.e(throwable)
    }

    fun e(tag: String, message: String) {
        if (logLevel.allows(LogLevel.Error)) Timber.tag(tag).e(message)
    }

    fun w(message: String) {
        if (logLevel.allows(LogLevel.Warn)) Timber.w(message)
    }
}
