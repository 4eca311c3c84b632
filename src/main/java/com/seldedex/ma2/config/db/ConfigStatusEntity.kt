package com.seldedex.ma2.config.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.seldedex.ma2.config.ConfigFetchStatus

/**
 * One row per shop account app: the stored config version and how the last fetch ended.
 *
 * @property lastFetchStatus A [ConfigFetchStatus.value].
 */
@Entity(tableName = "config_status")
internal data class ConfigStatusEntity(
    @PrimaryKey
    @ColumnInfo(name = "shop_account_app_id")
    val shopAccountAppId: Int,
    @ColumnInfo(name = "config_version")
    val configVersion: Int,
    @ColumnInfo(name = "last_fetch_date_time_millis")
    val lastFetchDateTimeMillis: Long? = null,
    @ColumnInfo(name = "last_fetch_status")
    val lastFetchStatus: Int = ConfigFetchStatus.FETCH_NOT_YET.value
)
