package com.seldedex.ma2.tools.cryptography

import android.content.Context

/**
 * The SDK's local key-value storage: [save]/[load] keep values encrypted with a key from the
 * Android key store, the raw accessors keep plain values in the same preferences.
 */
interface CoreCryptographyUtil {
    fun initialize(applicationContext: Context)

    fun save(key: String, value: String)
    fun load(key: String): String?
    fun remove(key: String)

    fun putRawString(key: String, value: String)
    fun putRawStringSet(key: String, values: Set<String>)
    fun putRawInt(key: String, value: Int)
    fun putRawLong(key: String, value: Long)
    fun putRawFloat(key: String, value: Float)
    fun putRawBoolean(key: String, value: Boolean)

    fun getRawString(key: String, defaultValue: String?): String?
    fun getRawStringSet(key: String, defaultValues: Set<String>?): Set<String>?
    fun getRawInt(key: String, defaultValue: Int): Int
    fun getRawLong(key: String, defaultValue: Long): Long
    fun getRawFloat(key: String, defaultValue: Float): Float
    fun getRawBoolean(key: String, defaultValue: Boolean): Boolean
}
