package com.pelsalin.chain.tac01000.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.pelsalin.chain.tac01000.database.dao.SelectedCouponDao
import com.pelsalin.chain.tac01000.database.entity.SelectedCouponEntity

/**
 * Create SD Database
 */

@Database(entities = [SelectedCouponEntity::class], version = 1)
@TypeConverters(Converter::class)
abstract class CreateSdDatabase : RoomDatabase() {

    /**
     * Dao doing read/write of selected coupons.
     */
    abstract fun selectedCouponDao(): SelectedCouponDao
}
