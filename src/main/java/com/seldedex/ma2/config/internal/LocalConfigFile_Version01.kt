package com.seldedex.ma2.config.internal

import com.squareup.moshi.Json

/**
 * Schema 1 of a bundled config file:
 * `{"schema_version": 1, "config_version": 3, "values": [{"config_value_name": "...", "string_value": "..."}]}`.
 */
@Suppress("ClassName")
internal data class LocalConfigFile_Version01(
    @Json(name = "schema_version") val schemaVersion: Int,
    @Json(name = "config_version") override val configVersion: Int? = null,
    @Json(name = "values") override val values: List<LocalConfigFileValue>? = null
) : LocalConfigFile
