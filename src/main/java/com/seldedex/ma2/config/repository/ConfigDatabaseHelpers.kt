package com.seldedex.ma2.config.repository

import com.seldedex.ma2.config.db.ConfigStatusDao
import com.seldedex.ma2.config.db.ConfigStatusEntity
import com.seldedex.ma2.config.db.ConfigValueDao
import com.seldedex.ma2.config.db.ConfigValueEntity

/**
 * Replaces every stored config value with [values]. Blocking.
 */
internal fun storeAllValueEntities(dao: ConfigValueDao, values: List<ConfigValueEntity>) {
    dao.deleteAll()
    dao.insertAll(values)
}

/**
 * Writes [status] over the row of its shop account app. Blocking.
 */
internal fun saveConfigStatus(dao: ConfigStatusDao, status: ConfigStatusEntity) {
    dao.insert(status)
}
