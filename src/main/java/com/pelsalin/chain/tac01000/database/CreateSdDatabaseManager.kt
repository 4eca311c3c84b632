package com.pelsalin.chain.tac01000.database

import android.content.Context
import androidx.room.Room

/**
 * Create SD Database Manager
 */

class CreateSdDatabaseManager {

    companion object {
        /**
         * A single shared manager, created on the first getInstance call.
         */
        private var createSdDatabaseManager: CreateSdDatabaseManager? = null
        private const val DATABASE_NAME = "create_sd_database"

        fun getInstance(): CreateSdDatabaseManager {
            if (createSdDatabaseManager == null) {
                this.createSdDatabaseManager = CreateSdDatabaseManager()
            }
            // If createSdDatabaseManager is null, create instance. If not, do nothing.
            return createSdDatabaseManager!!
        }

        /**
         * Convenience-function to build CreateSdDatabase from [applicationContext].
         */
        fun build(applicationContext: Context) {
            // Must run with the application context before createSdDatabase is read; calling it
            // again replaces the database instance.
            getInstance().build(applicationContext)
        }
    }

    /**
     * Instance of CreateSdDatabase class
     */
    lateinit var createSdDatabase: CreateSdDatabase
        private set

    /**
     * Build Create SD Database
     */
    private fun build(applicationContext: Context) {
        // The database file name is fixed, and no migrations are added here.
        createSdDatabase = Room.databaseBuilder(
            applicationContext,
            CreateSdDatabase::class.java,
            DATABASE_NAME
        ).build()
    }
}
