/*
 * Wraps SelectedCouponDao in suspend functions for listing, finding, inserting, marking used and
 * deleting selected coupons. The DAO is fetched once when the object is first accessed, so
 * CreateSdDatabaseManager.build must have run before that, or reading the lateinit database
 * throws.
 */
package com.pelsalin.chain.tac01000.database

import com.seldedex.ma2.coupon.Coupon
import com.pelsalin.chain.tac01000.database.dao.SelectedCouponDao
import com.pelsalin.chain.tac01000.database.entity.SelectedCouponEntity
import com.pelsalin.chain.tac01000.utils.DateHelper
import com.pelsalin.chain.tac01000.view.coupon.CreateSdCoupon
import java.util.Date

/**
 * Create SDクーポン用DBアクセスを補助するDatabaseHelper
 */

object CreateSdCouponDatabaseHelper {

    /**
     * SelectedCouponDao
     */
    private val selectedCouponDao: SelectedCouponDao = CreateSdDatabaseManager.getInstance().createSdDatabase.selectedCouponDao()

    /**
     * クーポン全件取得
     */
    suspend fun getAll(): List<SelectedCouponEntity> = selectedCouponDao.getAll()

    /**
     * クーポン1件登録
     */
    suspend fun insert(createSdCoupon: CreateSdCoupon, isSelected: Boolean = false, isCancelUsing: Boolean = false) {
        // The CreateSdCoupon is converted to an entity with the given selected and cancel-using
        // flags, both of which default to false.
        val selectedCouponEntity = createSdCoupon.convertToSelectedCouponEntity(isSelected, isCancelUsing)
        selectedCouponDao.inserts(selectedCouponEntity)
    }

    /**
     * クーポン1件登録
     */
    suspend fun insert(selectedCouponEntity: SelectedCouponEntity) {
        // This overload stores a ready-made entity without conversion.
        selectedCouponDao.inserts(selectedCouponEntity)
    }

    /**
     * クーポンリセット切り替え
     */
    suspend fun resetCouponAfterUse(couponList: List<Coupon>) {
        // All coupons in one call share the same use-date string, formatted from the current time
        // by DateHelper.
        val currentDateStr = DateHelper.pareDateToISO8601Pattern(Date())
        val selectedCouponEntities = couponList.map {
            // Only couponId, useDate and searchWord are set; every other field keeps the
            // SelectedCouponEntity default.
            SelectedCouponEntity(
                couponId = it.couponId,
                useDate = currentDateStr,
                searchWord = it.searchWord
            )
        }
        // Each entity passed here carries defaults in every field except couponId, useDate and
        // searchWord, so the update writes those defaults as well.
        selectedCouponDao.updateCoupons(selectedCouponEntities)
    }

    /**
     * クーポンデータ取得
     */
    suspend fun getCouponById(couponId: Int): SelectedCouponEntity? = selectedCouponDao.find(couponId)

    /**
     * クーポンに紐づく情報を削除
     */
    suspend fun deleteByCouponIds(couponIds: List<Int>) {
        // Every coupon whose ID is in the list is removed in a single DAO call.
        selectedCouponDao.deleteCouponByIds(couponIds)
    }
}
