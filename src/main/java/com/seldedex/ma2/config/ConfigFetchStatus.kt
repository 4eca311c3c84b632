package com.seldedex.ma2.config

/**
 * Outcome of the last config fetch; [value] is what the config database stores.
 */
enum class ConfigFetchStatus(val value: Int) {
    FETCH_NOT_YET(0),
    LAST_FETCH_SUCCESS(1),
    LAST_FETCH_FAILURE(2),
    ;

    companion object {
        /** Unknown stored values read as [FETCH_NOT_YET]. */
        fun fromValue(value: Int): ConfigFetchStatus =
            values().firstOrNull { it.value == value } ?: FETCH_NOT_YET
    }
}
