/*
 * Checks two host-app shop screens, the favourite shop list and the prescription shop list,
 * against the shops served under test. The favourites helper writes favourites through
 * NautilusShop.updateFavorite before the screen under test opens, so each screen has them to read
 * on start. The prescription tests place the device with ShopScreens.deviceAt, and the @After hook
 * clears that location so it does not carry into later tests.
 */
package com.pelsalin.chain.tac01000.view.shop

import com.seldedex.ma2.code_reader.findView
import android.content.Intent
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.pelsalin.chain.tac01000.view.favoriteshop.CreateSDFavoriteShopListActivity
import com.pelsalin.chain.tac01000.view.prescriptionshop.CreateSDPrescriptionShopActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.ShopApiError
import com.seldedex.ma2.shop.ShopScreens
import com.seldedex.ma2.shop.view.NautilusShopDetailActivity
import com.seldedex.ma2.shop.view.NautilusShopDetailNavParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The host app's favourite shop list (H8) and its prescription (pharmacy) shops (H9), with the
 * favourites the member set through the SDK (as the top screen's favourite dialog does).
 */
@RunWith(RobolectricTestRunner::class)
class HostShopListsTest {

    @After
    fun forgetLocation() = ShopScreens.forgetLocation()

    /**
     * This is a getter, so each access fetches the current Robolectric application rather than one
     * captured when the instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Makes [ids] the device's favourite shops, in this order, as the top screen's dialog does. */
    private fun favourites(vararg ids: Int) {
        // done flips only in onSuccess. Both failure callbacks throw, so an API error fails the
        // test instead of just leaving done false.
        var done = false
        NautilusShop.updateFavorite(ids.toList(), null, object : NautilusShop.UpdateFavoriteResponseListener {
            override fun onSuccess(result: Unit) { done = true }
            override fun onFailure(exception: Exception) = throw exception
            override fun onApiProcessFailure(error: ShopApiError) = throw AssertionError(error.toString())
        })
        // settle runs the update's pending work, and assertTrue(done) then checks that onSuccess
        // was reached.
        AppDriver.settle(10)
        assertTrue(done)
    }

    @Test
    fun favouriteShopListShowsTheFavouritesAndOpensTheirDetail() {
        val main = AppDriver.launchToMain()
        // Order matters. Shop 3 is passed before shop 1, so the rows come out as shop 3 then shop
        // 1, and row 1 clicked below is shop 1.
        favourites(3, 1)
        // The top screen's shop icon opens this list.
        val screen = AppDriver.start(Intent(main, CreateSDFavoriteShopListActivity::class.java))

        val list = screen.findViewById<ListView>(R.id.create_sd_favorite_shop_list_view)
        // getView with a null convertView inflates each row afresh. rowTexts gives that row's
        // texts, with the shop name first.
        val rows = (0 until list.adapter.count).map { ShopScreens.rowTexts(list.adapter.getView(it, null, list)) }
        assertEquals(listOf("ペルサリン 梅田店", "ペルサリン 新宿店"), rows.map { it.first() })
        assertTrue(rows.toString(), "9:00-23:00" in rows[0])

        // Clicks row 1, which is shop 1, so the detail screen must carry shopId 1.
        list.performItemClick(null, 1, 0)
        val detail = AppDriver.follow(screen) as NautilusShopDetailActivity
        assertEquals(1, NautilusShopDetailNavParams.parse(detail.intent.extras!!).shopId)
        assertTrue("ペルサリン 新宿店" in AppDriver.texts(detail))
    }

    @Test
    fun prescriptionShopsAreTheFavouriteAndNearbyPharmacies() {
        ShopScreens.deviceAt()
        val main = ShopScreens.mainFromLink("shop_prescription")
        // Shop 2 has no prescription link, so of favourites 2 and 3 only shop 3 appears under the
        // favourites header.
        favourites(2, 3)
        val screen = AppDriver.follow(main) as CreateSDPrescriptionShopActivity
        AppDriver.settle(10)

        val rows = ShopScreens.rows(findView<RecyclerView>(screen.window.decorView)!!)
        // Favourites: 渋谷店 has no prescription link. Nearby (5 km): 新宿店 150 m away; 渋谷店 again none.
        assertEquals(app.getString(R.string.favorite_shoo_list_label), rows[0].single())
        assertEquals("ペルサリン 梅田店", rows[1].first())
        assertEquals(app.getString(R.string.prescription_near_shop_list_title), rows[2].first())
        assertEquals("ペルサリン 新宿店", rows[3].first())
        assertTrue(rows[3].toString(), rows[3].any { Regex("\\d{3} m").matches(it) })
        // There are exactly four rows: the favourites header, one favourite, the nearby header and
        // one nearby shop. The distance text must be three digits followed by " m", for example
        // 150 m.
        assertEquals(4, rows.size)
    }

    @Test
    fun prescriptionShopsWithLocationOffAskForTheLocationSetting() {
        ShopScreens.deviceAt()
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.location.LocationManager::class.java)).setLocationEnabled(false)
        val main = ShopScreens.mainFromLink("shop_prescription")
        val screen = AppDriver.follow(main) as CreateSDPrescriptionShopActivity
        AppDriver.settle(10)

        assertTrue(AppDriver.dialog() != null)
        val rows = ShopScreens.rows(findView<RecyclerView>(screen.window.decorView)!!)
        assertTrue(rows.toString(), rows.any { app.getString(R.string.prescription_near_shop_list_disable_gps_title) in it })
    }
}
