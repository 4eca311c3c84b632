package com.seldedex.ma2.config.repository

import com.seldedex.ma2.config.ConfigFetchStatus
import com.seldedex.ma2.config.NautilusConfigValue

/**
 * A source of config values: the app's bundled file, a module's file or the local database.
 */
internal interface ConfigValueRepository {
    val configVersion: Int
    val appName: String
    val shopAccountAppId: Int

    suspend fun loadAllValues(): List<NautilusConfigValue>
    suspend fun storeAllValues(values: List<NautilusConfigValue>): Boolean
    fun removeAllValues()
    suspend fun updateConfigVersion(newConfigVersion: Int)
    suspend fun updateConfigStatus(newConfigStatus: ConfigFetchStatus)
    suspend fun getValue(keyName: String): NautilusConfigValue?

    object Const {
        /** Version of a source that has no readable config. */
        const val invalidConfigVersion: Int = -1
    }
}
