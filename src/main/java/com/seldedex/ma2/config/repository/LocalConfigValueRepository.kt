/*
 * Loads config values once, at construction, from a local config file named by the module, and
 * serves them read-only. The init block reads the file through LocalConfigFileLoader. If the
 * loader returns null, the version falls back to the invalid constant and the value list is empty.
 * loadAllValues and getValue both turn stored records into NautilusConfigValue objects, always
 * passing null in the fourth and ninth slots. The store, remove and update methods only log and
 * change nothing.
 */
package com.seldedex.ma2.config.repository

import com.seldedex.ma2.config.ConfigFetchStatus
import com.seldedex.ma2.config.NautilusConfigValue
import com.seldedex.ma2.config.internal.LocalConfigFile
import com.seldedex.ma2.config.internal.LocalConfigFileLoader
import com.seldedex.ma2.config.internal.LocalConfigFileValue
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.tools.logging.Plank

internal class LocalConfigValueRepository(app: NautilusApp, module: NautilusModule) : ConfigValueRepository {

    override val configVersion: Int
    override val appName: String
    override val shopAccountAppId: Int
    private val values: List<LocalConfigFileValue>

    init {
        val loader = LocalConfigFileLoader(NautilusApp.applicationContext)
        // A module without configFileName makes the constructor throw IllegalArgumentException
        // with no message, before any file is read.
        val configFileName = module.configFileName ?: throw IllegalArgumentException()
        Plank.d("Load config: ${module.javaClass.simpleName}")
        val file = loader.loadFromFile(configFileName)
        this.configVersion = file?.configVersion ?: ConfigValueRepository.Const.invalidConfigVersion
        this.appName = app.nautilusAppInfo.appName
        this.shopAccountAppId = app.shopAccountAppId
        this.values = file?.values ?: emptyList()
    }

    override suspend fun loadAllValues(): List<NautilusConfigValue> {
        // This check is all or nothing. If one of three records is invalid, the result is an empty
        // list, not the two valid records.
        val containsInvalidValue = values.any { !it.isValidValue() }
        if (containsInvalidValue)
            return emptyList()
        return values.map {
            NautilusConfigValue(
                it.configValueName,
                it.booleanValue,
                it.integerValue,
                null,
                it.doubleValue,
                it.stringValue,
                it.booleanArrayValue,
                it.integerArrayValue,
                null,
                it.doubleArrayValue,
                it.stringArrayValue
            )
        }
    }

    /**
     * The argument is ignored and the result is always false.
     */
    override suspend fun storeAllValues(values: List<NautilusConfigValue>): Boolean {
        Plank.d("LocalConfigValueRepository cannot store config values.")
        return false
    }

    override fun removeAllValues() {
        Plank.d("LocalConfigValueRepository cannot remove config values.")
    }

    override suspend fun updateConfigVersion(newConfigVersion: Int) {
        Plank.d("LocalConfigValueRepository cannot update config version.")
    }

    override suspend fun updateConfigStatus(newConfigStatus: ConfigFetchStatus) {
        Plank.d("LocalConfigValueRepository cannot update config status.")
    }

    override suspend fun getValue(keyName: String): NautilusConfigValue? {
        // If several records share a name, the first match is returned. No match gives null.
        // Unlike loadAllValues, this does not check validity, so an invalid record can still be
        // returned here.
        val valueRecord = values.firstOrNull { it.configValueName == keyName } ?: return null
        return NautilusConfigValue(
            valueRecord.configValueName,
            valueRecord.booleanValue,
            valueRecord.integerValue,
            null,
            valueRecord.doubleValue,
            valueRecord.stringValue,
            valueRecord.booleanArrayValue,
            valueRecord.integerArrayValue,
            null,
            valueRecord.doubleArrayValue,
            valueRecord.stringArrayValue
        )
    }
}
