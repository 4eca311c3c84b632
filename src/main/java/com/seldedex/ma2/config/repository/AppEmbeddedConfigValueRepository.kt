package com.seldedex.ma2.config.repository

import com.seldedex.ma2.config.ConfigFetchStatus
import com.seldedex.ma2.config.NautilusConfigValue
import com.seldedex.ma2.config.internal.LocalConfigFileLoader
import com.seldedex.ma2.config.internal.LocalConfigFileValue
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.tools.logging.Plank

/**
 * An implementation of [ConfigValueRepository] for the case when a [NautilusApp]
 * keeps its config values in the app's config file and needs to provide those
 * values in the built-in, static fashion.
 *
 * @param app The [NautilusApp] from which we are extracting config values.
 */
internal class AppEmbeddedConfigValueRepository(
    app: NautilusApp
) : ConfigValueRepository {

    /**
     * All-or-nothing: one entry that fails isValidValue empties the whole result instead of
     * dropping only that entry. longValue and drawableValue are never filled from the file, so
     * they stay null.
     */
    override suspend fun loadAllValues(): List<NautilusConfigValue> =
        if (values.any { !it.isValidValue() }) {
            emptyList()
        } else {
            values.map {
                NautilusConfigValue(
                    keyName = it.configValueName,
                    booleanValue = it.booleanValue,
                    intValue = it.integerValue,
                    doubleValue = it.doubleValue,
                    stringValue = it.stringValue,
                    booleanArrayValue = it.booleanArrayValue,
                    intArrayValue = it.integerArrayValue,
                    doubleArrayValue = it.doubleArrayValue,
                    stringArrayValue = it.stringArrayValue
                )
            }
        }

    /**
     * This repository is read-only: storing always reports false, and the other mutators below
     * only log and change nothing.
     */
    override suspend fun storeAllValues(values: List<NautilusConfigValue>): Boolean {
        Plank.d("AppEmbeddedConfigValueRepository cannot store config values.")
        return false
    }

    override fun removeAllValues() {
        Plank.d("AppEmbeddedConfigValueRepository cannot remove config values.")
        return
    }

    override suspend fun updateConfigVersion(newConfigVersion: Int) {
        Plank.d("AppEmbeddedConfigValueRepository cannot update config version.")
        return
    }

    override suspend fun updateConfigStatus(newConfigStatus: ConfigFetchStatus) {
        Plank.d("AppEmbeddedConfigValueRepository cannot update config status.")
        return
    }

    /**
     * Unlike loadAllValues, this skips the isValidValue check, so an entry that would empty
     * loadAllValues is still returned here. With duplicate key names, the first entry in file
     * order wins.
     */
    override suspend fun getValue(keyName: String): NautilusConfigValue? {
        // Just get the first Nautilus config value with the right keyName
        val configValue = values.firstOrNull { it.configValueName == keyName }
        return configValue?.let {
            NautilusConfigValue(
                keyName = it.configValueName,
                booleanValue = it.booleanValue,
                intValue = it.integerValue,
                doubleValue = it.doubleValue,
                stringValue = it.stringValue,
                booleanArrayValue = it.booleanArrayValue,
                intArrayValue = it.integerArrayValue,
                doubleArrayValue = it.doubleArrayValue,
                stringArrayValue = it.stringArrayValue
            )
        }
    }

    /**
     * Implementation of [ConfigValueRepository].
     *
     * @property appName Taken from the [NautilusApp]'s app info.
     * @property configVersion Read from the app's config file, or the invalid
     * config version if the file can't be loaded.
     * @property shopAccountAppId Taken from the [NautilusApp].
     */
    override val configVersion: Int
    override val appName: String
    override val shopAccountAppId: Int

    private val values: List<LocalConfigFileValue>

    /**
     * Values are read once, at construction. When loadFromFile returns null, configVersion becomes
     * invalidConfigVersion and values is empty; no exception reaches the caller.
     */
    init {
        val file = LocalConfigFileLoader(NautilusApp.applicationContext)
            .loadFromFile("moduleapps.json")
        configVersion = file?.configVersion
            ?: ConfigValueRepository.Const.invalidConfigVersion
        appName = app.nautilusAppInfo.appName
        shopAccountAppId = app.shopAccountAppId
        // Load the "root"-level values in the config file initially.
        values = file?.values ?: emptyList()
    }
}
