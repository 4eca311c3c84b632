package com.seldedex.ma2.config.internal

import com.squareup.moshi.Json

/**
 * One named value of a bundled config file; exactly one of the typed fields carries it.
 */
internal data class LocalConfigFileValue(
    @Json(name = "config_value_name") val configValueName: String,
    @Json(name = "boolean_value") val booleanValue: Boolean? = null,
    @Json(name = "integer_value") val integerValue: Int? = null,
    @Json(name = "double_value") val doubleValue: Double? = null,
    @Json(name = "string_value") val stringValue: String? = null,
    @Json(name = "boolean_array_value") val booleanArrayValue: List<Boolean>? = null,
    @Json(name = "integer_array_value") val integerArrayValue: List<Int>? = null,
    @Json(name = "double_array_value") val doubleArrayValue: List<Double>? = null,
    @Json(name = "string_array_value") val stringArrayValue: List<String>? = null
) {
    /**
     * True when the name is not blank and exactly one value is given.
     */
    fun isValidValue(): Boolean =
        configValueName.isNotBlank() && listOf(
            booleanValue, integerValue, doubleValue, stringValue,
            booleanArrayValue, integerArrayValue, doubleArrayValue, stringArrayValue
        ).count { it != null } == 1
}
