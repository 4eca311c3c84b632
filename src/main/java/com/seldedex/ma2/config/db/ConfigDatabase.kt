/*
 * Declares the Room database that holds the two config tables; its array columns are stored
 * through ConfigArrayConverter, and its two DAO accessors give access to the tables.
 */
package com.seldedex.ma2.config.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.seldedex.ma2.config.db.converters.ConfigArrayConverter

/**
 * Local store of the config values ("config_database").
 */
@Database(
    entities = [ConfigStatusEntity::class, ConfigValueEntity::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(ConfigArrayConverter::class)
internal abstract class ConfigDatabase : RoomDatabase() {
    abstract fun configStatusDao(): ConfigStatusDao
    abstract fun configValueDao(): ConfigValueDao
}
