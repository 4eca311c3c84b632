/*
 * Checks the selected-coupon table through its DAO under Robolectric. Rows are keyed by coupon ID,
 * so a second insert of the same ID replaces the first, and deleting by ID leaves the other rows
 * in place. The database is built through CreateSdDatabaseManager.build before the DAO is taken,
 * the same way the app's startup builds it.
 */
package com.pelsalin.chain.tac01000.database

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.pelsalin.chain.tac01000.database.entity.SelectedCouponEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// MAApplication does not compile yet (build/not-compiling.txt); the store is built as its onCreate does.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectedCouponStoreTest {

    @Test
    fun selectionIsKeptReplacedAndDeletedByCouponId() = runBlocking {
        // build has to run before getInstance, which hands back the manager that build set up.
        CreateSdDatabaseManager.build(RuntimeEnvironment.getApplication())
        val dao = CreateSdDatabaseManager.getInstance().createSdDatabase.selectedCouponDao()

        dao.inserts(
            SelectedCouponEntity(couponId = 1, isSelected = true, useDate = null, searchWord = "a"),
            SelectedCouponEntity(couponId = 2, isSelected = true, useDate = null, searchWord = null)
        )
        // This row has the same couponId 1 as above, with isSelected false and searchWord "b". The
        // assertions below expect it to replace the first row, not sit beside it.
        dao.inserts(SelectedCouponEntity(couponId = 1, isSelected = false, useDate = null, searchWord = "b"))

        // The result is sorted by couponId so the check does not depend on the DAO's row order.
        // [false, true] means ID 1 holds the second insert and ID 2 is unchanged.
        assertEquals(listOf(false, true), dao.find(listOf(1, 2)).sortedBy { it.couponId }.map { it.isSelected })
        assertEquals("b", dao.find(1)?.searchWord)

        dao.deleteCouponByIds(listOf(1))
        assertNull(dao.find(1))
        assertEquals(listOf(2), dao.getAll().map { it.couponId })
    }
}
