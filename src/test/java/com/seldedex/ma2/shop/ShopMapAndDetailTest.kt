/*
 * Exercises the shop map and detail screens with a device location simulated by ShopScreens. The
 * wide map centres on the user, marks the shops and lists them with distances. A list row or a
 * selected marker's row opens the detail with that shop's id, and the favourite button changes
 * what the favourite list shows. forgetLocation runs after each test, because the location the
 * screens store on NautilusApp outlives the test's application.
 */
package com.seldedex.ma2.shop

import com.seldedex.ma2.code_reader.findView
import android.app.Activity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.app.BasicShopSearchViewActivity
import com.seldedex.ma2.app.BasicShopSearchWideMapActivity
import com.seldedex.ma2.shop.view.NautilusFavoriteShopActivity
import com.seldedex.ma2.shop.view.NautilusShopDetailActivity
import com.seldedex.ma2.shop.view.NautilusShopDetailNavParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The wide-map search around the user (H5), a shop's detail as the list opens it (H6) and its
 * favourite toggle, which the favourite shop list follows (H7).
 */
@RunWith(RobolectricTestRunner::class)
class ShopMapAndDetailTest {

    @After
    fun forgetLocation() = ShopScreens.forgetLocation()

    /**
     * getMapAsync delivers the map in a callback. settle(2) lets that callback run, and map!!
     * fails the test if it never did.
     */
    private fun Activity.map(): GoogleMap {
        var map: GoogleMap? = null
        findView<MapView>(window.decorView)!!.getMapAsync { map = it }
        AppDriver.settle(2)
        return map!!
    }

    @Test
    fun wideMapMarksTheShopsAroundTheUserAndListsThemByDistance() {
        // The device sits near Shinjuku with location on and allowed, so the screen can measure
        // distances.
        ShopScreens.deviceAt()
        val main = AppDriver.launchToMain()
        val mapScreen = AppDriver.start(BasicShopSearchWideMapActivity.createIntent(main))
        val map = mapScreen.map()

        // With a tolerance of 1e-9, the camera must target the simulated latitude.
        assertEquals(ShopScreens.SHINJUKU_LAT, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(listOf("ペルサリン 新宿店", "ペルサリン 渋谷店"), map.markers.map { it.title })
        // Each row carries a single text holding the name and the distance together. single fails
        // if a row has more or fewer texts.
        val rows = ShopScreens.rows(findView<RecyclerView>(mapScreen.window.decorView)!!).map { it.single() }
        assertEquals(2, rows.size)
        // Shop 1, about 150 m away, shows three digits and m. Shop 2, about 3.5 km away, shows km
        // with one decimal. The regexes allow small rounding differences.
        assertTrue(rows[0], Regex("ペルサリン 新宿店  \\d{3}m").matches(rows[0]))
        assertTrue(rows[1], Regex("ペルサリン 渋谷店  3\\.\\dkm").matches(rows[1]))

        // A marker click selects the shop, and settle(5) lets the screen show that shop's name as
        // a tappable view.
        map.performMarkerClick(map.markers.single { it.title == "ペルサリン 渋谷店" })
        AppDriver.settle(5)
        val selected = ShopScreens.findText(mapScreen.window.decorView, "ペルサリン 渋谷店")!!
        selected.performClick()
        val detail = shadowOf(mapScreen).nextStartedActivity
        assertEquals(NautilusShopDetailActivity::class.java.name, detail.component!!.className)
        // 2 is the id of the Shibuya shop whose marker was selected.
        assertEquals(2, NautilusShopDetailNavParams.parse(detail.extras!!).shopId)
    }

    @Test
    fun listRowOpensTheShopsDetail() {
        ShopScreens.deviceAt()
        val main = ShopScreens.mainFromLink("shop_search")
        val search = AppDriver.follow(main) as BasicShopSearchViewActivity
        val list = search.findViewById<RecyclerView>(R.id.shop_search_list_shops)
        // The call is made for its layout: it settles and lays out the list, so child 0 exists
        // before the tap.
        ShopScreens.rows(list)
        list.getChildAt(0).performClick()
        val detail = AppDriver.follow(search) as NautilusShopDetailActivity

        val texts = AppDriver.texts(detail)
        listOf(
            "ペルサリン 新宿店", "新宿駅東口徒歩1分", "駅前すぐ", "営業時間: 9:00-22:00", "定休日: なし",
            "住所: 東京都新宿区新宿3-1-1", "電話番号: 03-0000-0001", "アクセス: 新宿駅東口", "店舗ページ", "お気に入りに登録",
        ).forEach { assertTrue("$it in $texts", it in texts) }
    }

    @Test
    fun favouriteToggleChangesTheFavouriteShopList() {
        val main = ShopScreens.mainFromLink("shop_favorite")
        val favourites = AppDriver.follow(main) as NautilusFavoriteShopActivity
        assertTrue(AppDriver.texts(favourites).toString(), "お気に入り店舗がありません" in AppDriver.texts(favourites))

        // Shop 4's detail opens directly, and the Button found in its view tree is treated as the
        // favourite toggle.
        val detail = AppDriver.start(NautilusShopDetailActivity.createIntent(main, 4))
        val button = findView<Button>(detail.window.decorView)!!
        button.performClick()
        // settle(10) lets the favourite change finish before the label is checked.
        AppDriver.settle(10)
        assertEquals("お気に入りを解除", button.text.toString())

        // The favourites screen is restarted from its own intent, so it loads the list again and
        // now holds shop 4.
        val listed = AppDriver.start(favourites.intent)
        assertEquals(listOf("ペルサリン 横浜店"), ShopScreens.shopNames(findView<RecyclerView>(listed.window.decorView)!!))

        // The second tap reverses the first. Both the empty message and the empty rows confirm the
        // list is empty again.
        button.performClick()
        AppDriver.settle(10)
        assertEquals("お気に入りに登録", button.text.toString())
        val emptied = AppDriver.start(favourites.intent)
        assertTrue("お気に入り店舗がありません" in AppDriver.texts(emptied))
        assertEquals(listOf<String>(), ShopScreens.shopNames(findView<RecyclerView>(emptied.window.decorView)!!))
    }
}
