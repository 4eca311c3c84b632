/*
 * Keeps config values and a per-app status row (config version, last fetch time and fetch status)
 * in a Room database, with every row keyed by shopAccountAppId so several apps can share one
 * database file. The suspending methods move their work to Dispatchers.IO and copy each typed
 * field between NautilusConfigValue and ConfigValueEntity one by one. removeAllValues and the
 * configVersion getter instead query on the caller's thread. updateConfigVersion creates the
 * status row when it is missing, but updateConfigStatus only rewrites an existing row, so a
 * version must be stored before any fetch status can be recorded.
 */
package com.seldedex.ma2.config.repository

import androidx.room.Room
import com.seldedex.ma2.config.ConfigFetchStatus
import com.seldedex.ma2.config.NautilusConfigValue
import com.seldedex.ma2.config.db.ConfigDatabase
import com.seldedex.ma2.config.db.ConfigStatusEntity
import com.seldedex.ma2.config.db.ConfigValueEntity
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every read, write and delete passes shopAccountAppId, so one instance only ever sees its own
 * app's rows.
 */
internal class DatabaseConfigValueRepository(app: NautilusApp) : ConfigValueRepository {

    override val appName = app.nautilusAppInfo.appName
    /**
     * Key that scopes every row this class reads or writes.
     */
    override val shopAccountAppId = app.shopAccountAppId

    /**
     * Built when the repository is constructed. All queries in this class go through this single
     * instance.
     */
    private val configDatabase: ConfigDatabase = Room.databaseBuilder(
        context = app.applicationContext,
        klass = ConfigDatabase::class.java,
        name = "config_database"
    ).build()

    /**
     * Runs the queries on the calling thread. The builder does not allow main-thread queries, so
     * Room throws if this is called from the main thread. Status and values are deleted only for
     * this shopAccountAppId.
     */
    override fun removeAllValues() {
        configDatabase.configStatusDao().deleteByShopAccountAppId(shopAccountAppId)
        configDatabase.configValueDao().deleteByShopAccountAppId(shopAccountAppId)
    }

    /**
     * There is no caching: each read runs a fresh query on the calling thread.
     */
    override val configVersion: Int
        get () {
            val configStatus = configDatabase.configStatusDao().selectConfigStatus(shopAccountAppId)
            // When no status row exists for this app yet, the getter returns the shared
            // invalid-version constant instead of null.
            return configStatus?.configVersion ?: ConfigValueRepository.Const.invalidConfigVersion
        }

    override suspend fun storeAllValues(values: List<NautilusConfigValue>): Boolean {
        return withContext(Dispatchers.IO) {
            // An empty list is rejected before any database work, so callers can use false to tell
            // that nothing was stored.
            if (values.isEmpty()) {
                return@withContext false
            }
            // Each entity is tagged with this app's shopAccountAppId, and every typed value and
            // array field is copied across unchanged.
            val newValues = values.map {
                ConfigValueEntity(
                    shopAccountAppId = shopAccountAppId,
                    keyName = it.keyName,
                    booleanValue = it.booleanValue,
                    intValue = it.intValue,
                    longValue = it.longValue,
                    doubleValue = it.doubleValue,
                    stringValue = it.stringValue,
                    booleanArrayValue = it.booleanArrayValue,
                    intArrayValue = it.intArrayValue,
                    doubleArrayValue = it.doubleArrayValue,
                    stringArrayValue = it.stringArrayValue
                )
            }
            val dao = configDatabase.configValueDao()
            withContext(Dispatchers.IO) {
                storeAllValueEntities(dao, newValues)
            }
            // Reached only after storeAllValueEntities has returned for a non-empty list.
            true
        }
    }

    override suspend fun loadAllValues(): List<NautilusConfigValue> {
        return withContext(Dispatchers.IO) {
            val dao = configDatabase.configValueDao()
            // Only rows for this app are selected. No matching rows gives an empty list.
            val configEntities = dao.selectAll(shopAccountAppId)
            configEntities.map { it ->
                NautilusConfigValue(
                    keyName = it.keyName,
                    booleanValue = it.booleanValue,
                    intValue = it.intValue,
                    longValue = it.longValue,
                    doubleValue = it.doubleValue,
                    stringValue = it.stringValue,
                    booleanArrayValue = it.booleanArrayValue,
                    intArrayValue = it.intArrayValue,
                    doubleArrayValue = it.doubleArrayValue,
                    stringArrayValue = it.stringArrayValue
                )
            }
        }
    }

    override suspend fun getValue(keyName: String): NautilusConfigValue? {
        return withContext(Dispatchers.IO) {
            val dao = configDatabase.configValueDao()
            // Returns null when this app has no row for the key, even if another app stores the
            // same keyName.
            val it = dao.selectByKeyName(shopAccountAppId, keyName) ?: return@withContext null

            NautilusConfigValue(
                keyName = it.keyName,
                booleanValue = it.booleanValue,
                intValue = it.intValue,
                longValue = it.longValue,
                doubleValue = it.doubleValue,
                stringValue = it.stringValue,
                booleanArrayValue = it.booleanArrayValue,
                intArrayValue = it.intArrayValue,
                doubleArrayValue = it.doubleArrayValue,
                stringArrayValue = it.stringArrayValue
            )
        }
    }

    override suspend fun updateConfigVersion(newConfigVersion: Int) {
        withContext(Dispatchers.IO) {
            val dao = configDatabase.configStatusDao()
            // The stored row is read first so that its fetch time and fetch status can be carried
            // into the rewritten row.
            val configStatus = dao.selectConfigStatus(shopAccountAppId)
            withContext(Dispatchers.IO) {
                if (configStatus != null) {
                    // For example, a stored row with version 3, fetch time T and status S, updated
                    // with 5, is written back as version 5 with T and S unchanged.
                    val newConfigStatus = ConfigStatusEntity(
                        shopAccountAppId = shopAccountAppId,
                        configVersion = newConfigVersion,
                        lastFetchDateTimeMillis = configStatus.lastFetchDateTimeMillis,
                        lastFetchStatus = configStatus.lastFetchStatus
                    )
                    dao.insert(newConfigStatus)
                } else {
                    // With no stored row, only the app id and version are set, and the remaining
                    // fields take the entity's defaults.
                    dao.insert(
                        ConfigStatusEntity(
                            shopAccountAppId = shopAccountAppId,
                            configVersion = newConfigVersion
                        )
                    )
                }
            }
        }
    }

    override suspend fun updateConfigStatus(newConfigStatus: ConfigFetchStatus) {
        withContext(Dispatchers.IO) {
            val dao = configDatabase.configStatusDao()
            val configStatus = dao.selectConfigStatus(shopAccountAppId)

            // Unlike updateConfigVersion, this does not create a missing row, so a status update
            // made before any version is stored is dropped and only logged.
            if (configStatus == null) {
                Plank.d("No config status is stored.")
                return@withContext
            }

            // Both branches keep the stored config version. FETCH_NOT_YET clears the fetch time,
            // while success and failure stamp the current wall-clock time in milliseconds.
            val configStatusToStore = when (newConfigStatus) {
                ConfigFetchStatus.FETCH_NOT_YET -> {
                    ConfigStatusEntity(
                        shopAccountAppId = shopAccountAppId,
                        configVersion = configStatus.configVersion,
                        lastFetchDateTimeMillis = null,
                        lastFetchStatus = newConfigStatus.value
                    )
                }
                ConfigFetchStatus.LAST_FETCH_SUCCESS,
                ConfigFetchStatus.LAST_FETCH_FAILURE -> {
                    ConfigStatusEntity(
                        shopAccountAppId = shopAccountAppId,
                        configVersion = configStatus.configVersion,
                        lastFetchDateTimeMillis = System.currentTimeMillis(),
                        lastFetchStatus = newConfigStatus.value
                    )
                }
            }

            // The rebuilt row is written through saveConfigStatus rather than by calling
            // dao.insert directly.
            withContext(Dispatchers.IO) {
                saveConfigStatus(
                    dao,
                    configStatusToStore
                )
            }
        }
    }

}
