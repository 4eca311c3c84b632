package com.seldedex.ma2.config.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Blocking access to [ConfigStatusEntity]; call off the main thread.
 */
@Dao
internal interface ConfigStatusDao {

    @Query("SELECT * FROM config_status WHERE shop_account_app_id = :shopAccountAppId")
    fun selectConfigStatus(shopAccountAppId: Int): ConfigStatusEntity?

    /** Replaces the row of the same shop account app. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: ConfigStatusEntity)

    @Query("DELETE FROM config_status WHERE shop_account_app_id = :shopAccountAppId")
    fun deleteByShopAccountAppId(shopAccountAppId: Int)
}
