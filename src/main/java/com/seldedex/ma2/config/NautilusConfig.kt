package com.seldedex.ma2.config

import com.seldedex.ma2.config.repository.ConfigValueRepository
import com.seldedex.ma2.config.repository.ConfigValueRepositoryFactory
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusModule
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.tools.logging.Plank
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Key-value config of the app and its modules.
 *
 * Values come from three layers, first match wins: the activated values (the local database,
 * seeded from the app's bundled `moduleapps.json` whenever that file carries a newer config
 * version), then the modules' own bundled files, then the default given by the caller.
 *
 * [NautilusApp.initialize] loads the values ([isReady]); the app then calls [activate] to make
 * them visible ([isActive]). [reload] drops the stored values and reads the bundled file again.
 */
object NautilusConfig {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val loadMutex = Mutex()

    @Volatile
    private var ready = false

    @Volatile
    private var active = false

    private var databaseRepository: ConfigValueRepository? = null

    /** Loaded values waiting for [activate]. */
    @Volatile
    private var loadedValues: Map<String, NautilusConfigValue> = emptyMap()

    /** Values visible to readers. */
    @Volatile
    private var activeValues: Map<String, NautilusConfigValue> = emptyMap()

    /** Defaults from the modules' own config files. */
    private val moduleValues = ConcurrentHashMap<String, NautilusConfigValue>()

    /**
     * UNINITIALIZED until the values are loaded, RESTRICTED until they are activated, then
     * SUCCESS.
     */
    val moduleStatus: NautilusModuleStatus
        get() = when {
            !ready -> NautilusModuleStatus.UNINITIALIZED
            active -> NautilusModuleStatus.SUCCESS
            else -> NautilusModuleStatus.RESTRICTED
        }

    /** True once the values are loaded. */
    fun isReady(): Boolean = ready

    /** True once [activate] made the loaded values visible. */
    fun isActive(): Boolean = active

    /**
     * Makes the loaded values the ones readers get. Does nothing before [isReady].
     */
    fun activate() {
        if (!ready) {
            Plank.w("NautilusConfig.activate: config is not ready")
            return
        }
        activeValues = loadedValues
        active = true
    }

    /**
     * Drops the stored values and loads the bundled config again (e.g. after an app update);
     * an activated config gets the new values at once.
     */
    fun reload() {
        scope.launch {
            runCatching {
                loadMutex.withLock {
                    databaseRepository?.removeAllValues()
                    loadValues()
                    if (active) activeValues = loadedValues
                }
            }.onFailure {
                Plank.e("NautilusConfig.reload failed")
                Plank.de(it)
            }
        }
    }

    /**
     * Returns the value of [key]. The field of [defaultValue]'s type (Boolean, Int, Long,
     * Double, String or a List) falls back to [defaultValue] when the config has none.
     */
    fun getValueForKey(key: String, defaultValue: Any): NautilusConfigValue =
        withDefault(key, findValue(key), defaultValue)

    /**
     * Returns the value of [key], whose string array falls back to [defaultValue].
     */
    fun getStringArrayValueForKey(key: String, defaultValue: List<String>): NautilusConfigValue =
        withDefault(key, findValue(key), defaultValue)

    /**
     * Forgets what an earlier start loaded: each start of the SDK ([NautilusApp.initialize]) begins
     * unloaded, with the database of the application it starts for.
     */
    internal fun unload() {
        ready = false
        active = false
        activeValues = emptyMap()
        databaseRepository = null
    }

    /**
     * Loads the stored values, seeding the database from the app's bundled file when that is
     * newer. Called by [NautilusApp.initialize] off the main thread.
     */
    internal suspend fun load(app: NautilusApp) {
        loadMutex.withLock {
            if (databaseRepository == null) {
                databaseRepository = ConfigValueRepositoryFactory.buildDBRepository(app)
            }
            loadValues()
            ready = true
        }
    }

    /**
     * Adds the defaults of [module]'s bundled config file; values already there are kept.
     */
    internal fun addModuleValues(app: NautilusApp, module: NautilusModule) {
        val repository = runCatching { ConfigValueRepositoryFactory.buildSdkRepository(app, module) }
            .getOrNull() ?: return
        val values = runBlocking { repository.loadAllValues() }
        values.forEach { moduleValues.putIfAbsent(it.keyName, it) }
    }

    private suspend fun loadValues() = withContext(Dispatchers.IO) {
        val embedded = ConfigValueRepositoryFactory.buildAppRepository(NautilusApp)
        val database = databaseRepository
        loadedValues = runCatching {
            database!!
            val storedVersion = database.configVersion
            if (embedded.configVersion != ConfigValueRepository.Const.invalidConfigVersion &&
                (storedVersion == ConfigValueRepository.Const.invalidConfigVersion ||
                    embedded.configVersion > storedVersion || database.loadAllValues().isEmpty())
            ) {
                val stored = database.storeAllValues(embedded.loadAllValues())
                database.updateConfigVersion(embedded.configVersion)
                database.updateConfigStatus(
                    if (stored) ConfigFetchStatus.LAST_FETCH_SUCCESS else ConfigFetchStatus.LAST_FETCH_FAILURE
                )
            }
            database.loadAllValues()
        }.getOrElse {
            // Without a usable database the bundled values are used as they are.
            Plank.e("NautilusConfig: config database unavailable")
            Plank.de(it)
            embedded.loadAllValues()
        }.associateBy { it.keyName }
    }

    private fun findValue(key: String): NautilusConfigValue? =
        activeValues[key] ?: moduleValues[key]

    private fun withDefault(key: String, found: NautilusConfigValue?, defaultValue: Any): NautilusConfigValue {
        val list = defaultValue as? List<*>
        return NautilusConfigValue(
            keyName = key,
            booleanValue = found?.booleanValue ?: defaultValue as? Boolean,
            intValue = found?.intValue ?: defaultValue as? Int,
            longValue = found?.longValue ?: defaultValue as? Long,
            doubleValue = found?.doubleValue ?: defaultValue as? Double,
            stringValue = found?.stringValue ?: defaultValue as? String,
            booleanArrayValue = found?.booleanArrayValue ?: list?.typedOrNull(),
            intArrayValue = found?.intArrayValue ?: list?.typedOrNull(),
            longArrayValue = found?.longArrayValue ?: list?.typedOrNull(),
            doubleArrayValue = found?.doubleArrayValue ?: list?.typedOrNull(),
            stringArrayValue = found?.stringArrayValue ?: list?.typedOrNull(),
            drawableValue = found?.drawableValue
        )
    }

    private inline fun <reified T> List<*>.typedOrNull(): List<T>? =
        if (all { it is T }) filterIsInstance<T>() else null
}
