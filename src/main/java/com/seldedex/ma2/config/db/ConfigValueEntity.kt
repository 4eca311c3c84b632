package com.seldedex.ma2.config.db

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * One stored config value; only the column of the value's own type is set. List columns are
 * JSON text through [com.seldedex.ma2.config.db.converters.ConfigArrayConverter].
 */
@Entity(tableName = "config_value", primaryKeys = ["shop_account_app_id", "key_name"])
internal data class ConfigValueEntity(
    @ColumnInfo(name = "shop_account_app_id")
    val shopAccountAppId: Int,
    @ColumnInfo(name = "key_name")
    val keyName: String,
    @ColumnInfo(name = "boolean_value")
    val booleanValue: Boolean? = null,
    @ColumnInfo(name = "int_value")
    val intValue: Int? = null,
    @ColumnInfo(name = "long_value")
    val longValue: Long? = null,
    @ColumnInfo(name = "double_value")
    val doubleValue: Double? = null,
    @ColumnInfo(name = "string_value")
    val stringValue: String? = null,
    @ColumnInfo(name = "boolean_array_value")
    val booleanArrayValue: List<Boolean>? = null,
    @ColumnInfo(name = "int_array_value")
    val intArrayValue: List<Int>? = null,
    @ColumnInfo(name = "double_array_value")
    val doubleArrayValue: List<Double>? = null,
    @ColumnInfo(name = "string_array_value")
    val stringArrayValue: List<String>? = null
)
