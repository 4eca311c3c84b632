/*
 * Room data access for the selected_coupons table, keyed by coupon_id; every method is suspend, so
 * callers must run it from a coroutine.
 */
package com.pelsalin.chain.tac01000.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query
import androidx.room.Update
import com.pelsalin.chain.tac01000.database.entity.SelectedCouponEntity

@Dao
interface SelectedCouponDao {

    @Query("SELECT * FROM selected_coupons")
    suspend fun getAll(): List<SelectedCouponEntity>

    @Query("SELECT * FROM selected_coupons WHERE coupon_id = :couponId")
    suspend fun find(couponId: Int): SelectedCouponEntity?

    @Query("SELECT * FROM selected_coupons WHERE coupon_id IN (:couponIds)")
    suspend fun find(couponIds: List<Int>): List<SelectedCouponEntity>

    /**
     * REPLACE makes inserting an existing coupon_id overwrite that row, so this also works as an
     * upsert.
     */
    @Insert(onConflict = REPLACE)
    suspend fun inserts(vararg selectedCouponEntity: SelectedCouponEntity)

    /**
     * Rows are matched by the primary key coupon_id; an entity whose id has no row changes
     * nothing.
     */
    @Update
    suspend fun updateCoupons(selectedCouponEntities: List<SelectedCouponEntity>)

    @Query("DELETE FROM selected_coupons WHERE coupon_id = :couponId")
    suspend fun deleteCoupon(couponId: Int)

    @Query("DELETE FROM selected_coupons WHERE coupon_id IN (:couponIds)")
    suspend fun deleteCouponByIds(couponIds: List<Int>)
}
