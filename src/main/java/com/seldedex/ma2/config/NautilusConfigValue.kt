package com.seldedex.ma2.config

import android.graphics.drawable.Drawable

/**
 * Internal data class for moving an actual value around in the config system.
 *
 * @param keyName Name of the key for this value.
 * @param booleanValue Used to store a boolean config value. Nullable.
 * @param intValue Used to store a int config value. Nullable.
 * @param longValue Used to store a long config value. Nullable.
 * @param doubleValue Used to store a double config value. Nullable.
 * @param stringValue Used to store a string config value. Nullable.
 * @param booleanArrayValue Used to store a boolean array config value. Nullable.
 * @param intArrayValue Used to store a int array config value. Nullable.
 * @param longArrayValue Used to store a long array config value. Nullable.
 * @param doubleArrayValue Used to store a double array config value. Nullable.
 * @param stringArrayValue Used to store a string array config value. Nullable.
 * @param drawableValue Used to store a [Drawable] value. Nullable.
 */
class NautilusConfigValue(
    val keyName: String,
    @get:JvmName("getBoolean")
    val booleanValue: Boolean? = null,
    val intValue: Int? = null,
    val longValue: Long? = null,
    val doubleValue: Double? = null,
    val stringValue: String? = null,
    val booleanArrayValue: List<Boolean>? = null,
    val intArrayValue: List<Int>? = null,
    val longArrayValue: List<Long>? = null,
    val doubleArrayValue: List<Double>? = null,
    val stringArrayValue: List<String>? = null,
    val drawableValue: Drawable? = null
)
