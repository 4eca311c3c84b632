package com.seldedex.ma2.config.internal

/**
 * A config file bundled in the app's assets, whatever its schema version.
 */
internal interface LocalConfigFile {
    val configVersion: Int?
    val values: List<LocalConfigFileValue>?
}
