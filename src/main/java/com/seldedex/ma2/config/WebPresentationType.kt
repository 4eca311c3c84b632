package com.seldedex.ma2.config

/**
 * Enum describing how to display a web page.
 *
 * @param typeValue Used to store this [WebPresentationType] inside a
 * [NautilusConfigValue].
 */
enum class WebPresentationType(val typeValue: String) {
    INTERNAL("internal"), // "internal" in the config value.
    EXTERNAL("external"); // "external" in the config value.

    /**
     * Matching is exact and case-sensitive, so "Internal" or " internal" falls back to
     * defaultValue. An unrecognised value never throws. Each typeValue must stay unique, because
     * the first match wins.
     */
    companion object {
        /**
         * A convenience method to make it easier to deal with config JSON
         * files.
         * @param typeValue A String representation of one of the
         * [WebPresentationType] values.
         * @param defaultValue Use INTERNAL as the fallback value if the
         * incoming String doesn't match any of the [WebPresentationType]
         * values.
         * @return The appropriate [WebPresentationType] object.
         */
        fun fromTypeValue(typeValue: String, defaultValue: WebPresentationType = INTERNAL):
                WebPresentationType = values().firstOrNull { it.typeValue == typeValue }
            ?: defaultValue
    }
}
