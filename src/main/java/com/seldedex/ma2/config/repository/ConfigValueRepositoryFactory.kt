package com.seldedex.ma2.config.repository

import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusModule

/**
 * Factory object for setting up the appropriate implementation of
 * [ConfigValueRepository] for the type of '[app-or-sdk]' we are running in.
 */
internal object ConfigValueRepositoryFactory {

    /**
     * For building a repo for a '[app-type]'.
     * NOTE: This is actually a static repo intended for [NautilusApp]s that
     * fetch values from their own config files rather than a remote server.
     * @param app The [NautilusApp] that will be interacting with this
     * implementation of [ConfigValueRepository].
     */
    fun buildAppRepository(app: NautilusApp): ConfigValueRepository =
        AppEmbeddedConfigValueRepository(app)

    /**
     * For building a repo for a '[sdk-type]'.
     * NOTE: This is actually a static repo intended for SDKs (inside
     * [NautilusApp]s) that fetch values from their own config files rather than
     * a remote server.
     */
    fun buildSdkRepository(app: NautilusApp, module: NautilusModule): ConfigValueRepository? =
        module.configFileName?.let {
            // Returns null when the module has no configFileName, so such a module gets no SDK
            // repository. The file name itself is not passed on here; only app and module are.
            LocalConfigValueRepository(app, module)
        }

    /**
     * For building a repository for    '[db-case]' when the related module
     * already has a config values locally because it was downloaded from
     * a remote server.
     * @param app Used to access the appropriate Room database.
     */
    fun buildDBRepository(app: NautilusApp): ConfigValueRepository =
        DatabaseConfigValueRepository(app)
}
