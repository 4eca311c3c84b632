package com.seldedex.ma2.config.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Blocking access to [ConfigValueEntity]; call off the main thread.
 */
@Dao
internal interface ConfigValueDao {

    @Query("SELECT * FROM config_value WHERE shop_account_app_id = :shopAccountAppId")
    fun selectAll(shopAccountAppId: Int): List<ConfigValueEntity>

    @Query("SELECT * FROM config_value WHERE shop_account_app_id = :shopAccountAppId AND key_name = :keyName LIMIT 1")
    fun selectByKeyName(shopAccountAppId: Int, keyName: String): ConfigValueEntity?

    /** Rows with an already stored (shop account app, key) pair are replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(entities: List<ConfigValueEntity>)

    @Query("DELETE FROM config_value WHERE shop_account_app_id = :shopAccountAppId")
    fun deleteByShopAccountAppId(shopAccountAppId: Int)
}
