package com.pelsalin.chain.tac01000.utils

import android.content.Context
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager

/**
 * Prepares the app's SharedPreferences files at start-up.
 *
 * getSharedPreferences starts loading a file from disk in the background, so opening the files
 * here, in Application.onCreate, lets the first reads on the main thread find them loaded.
 */
object SharedPreferencesUtil {

    /** Legacy file of the former app; OpeningProcessLogic migrates the member number from it. */
    private const val LEGACY_SHARED_DATA_FILE = "SharedData"

    private val PREFERENCE_FILES = listOf(
        CreateSdSharedInfoManager.BACKUP_DATA_FILE,
        CreateSdSharedInfoManager.NOT_BACKUP_DATA_FILE,
        LEGACY_SHARED_DATA_FILE,
    )

    /**
     * Opens every preference file of the app once with the application context.
     * @param context any context; only its application context is kept by the framework
     */
    fun initialize(context: Context) {
        val appContext = context.applicationContext ?: context
        PREFERENCE_FILES.forEach { appContext.getSharedPreferences(it, Context.MODE_PRIVATE) }
    }
}
