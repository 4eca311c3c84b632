package com.seldedex.ma2.config.repository

import com.seldedex.ma2.config.db.ConfigStatusDao
import com.seldedex.ma2.config.db.ConfigStatusEntity
import com.seldedex.ma2.config.db.ConfigValueDao
import com.seldedex.ma2.config.db.ConfigValueEntity

/**
 * Replaces the stored config values of the shop account apps in [values] with [values]. Blocking.
 */
internal fun storeAllValueEntities(dao: ConfigValueDao, values: List<ConfigValueEntity>) {
    values.map { it.shopAccountAppId }.distinct().forEach(dao::deleteByShopAccountAppId)
    dao.insertAll(values)
}

/**
 * Writes [status] over the row of its shop account app. Blocking.
 */
internal fun saveConfigStatus(dao: ConfigStatusDao, status: ConfigStatusEntity) {
    dao.insert(status)
}
