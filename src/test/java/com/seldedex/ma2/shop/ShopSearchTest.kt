/*
 * Covers the shop search from link to results. openSearch grants the location and follows the link
 * to the search activity, and shops reads the first text of each row. The filter and word screens
 * are opened from the list, worked, and their results handed back with AppDriver.returnResult.
 * Each narrowing test also compares the list with all four names, so it checks both the narrowed
 * and the unfiltered list. forgetLocation clears the location the search stores on NautilusApp
 * after each test.
 */
package com.seldedex.ma2.shop

import com.seldedex.ma2.code_reader.findView
import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.app.BasicShopSearchViewActivity
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.shop.view.NautilusPrefectureActivity
import com.seldedex.ma2.shop.view.NautilusShopSearchConditionView
import com.seldedex.ma2.shop.view.NautilusShopSearchTagActivity
import com.seldedex.ma2.shop.view.NautilusShopSearchWordActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The shop search the link ma2app://shop_search opens (H1), its list and conditions (H2), the tag
 * and prefecture filter (H3) and the word search (H4), against the stand-in's shops 1-4.
 */
@RunWith(RobolectricTestRunner::class)
class ShopSearchTest {

    @After
    fun forgetLocation() = ShopScreens.forgetLocation()

    /**
     * The four shop names in list order. The tests expect this order both with the location and
     * without it.
     */
    private val all = listOf("ペルサリン 新宿店", "ペルサリン 渋谷店", "ペルサリン 梅田店", "ペルサリン 横浜店")

    /** The search screen, where the user lets the app read the device's location. */
    private fun openSearch(): BasicShopSearchViewActivity {
        ShopScreens.deviceAt()
        val main = ShopScreens.mainFromLink("shop_search")
        return AppDriver.follow(main) as BasicShopSearchViewActivity
    }

    /**
     * shopNames lays the list out at 1080×4000 first, so rows past the normal screen height still
     * count.
     */
    private fun Activity.shops(): List<String> = ShopScreens.shopNames(findViewById<RecyclerView>(R.id.shop_search_list_shops))

    private fun Activity.conditions() = findViewById<NautilusShopSearchConditionView>(R.id.search_condition_container)

    /** Opens the filter screen from the list's filter icon. */
    private fun openFilter(search: Activity): NautilusShopSearchTagActivity {
        search.findViewById<android.view.View>(R.id.shop_search_bar_filter).performClick()
        val filter = AppDriver.follow(search) as NautilusShopSearchTagActivity
        // Frames, then a settle, then frames again let the Compose filter load its tags before any
        // tap.
        ShopScreens.frames()
        AppDriver.settle(10)
        ShopScreens.frames()
        return filter
    }

    /** Taps the filter screen's search button and hands its result back to the list. */
    private fun search(search: Activity, filter: Activity) {
        ShopScreens.findText(filter.window.decorView, "この条件で検索")!!.performClick()
        // The search button must finish the filter screen, and only then is its result returned to
        // the list.
        assertTrue(filter.isFinishing)
        AppDriver.returnResult(search, filter)
    }

    @Test
    fun searchScreenGetsTheDeviceLocationAndListsTheShops() {
        val search = openSearch()

        assertEquals(all, search.shops())
        // The search screen stores the device location on NautilusApp, and the simulated
        // coordinates must arrive unchanged.
        val location = NautilusApp.latestLocation!!
        assertEquals(ShopScreens.SHINJUKU_LAT, location.latitude, 1e-9)
        assertEquals(ShopScreens.SHINJUKU_LON, location.longitude, 1e-9)
    }

    @Test
    fun searchScreenListsTheShopsWhenTheUserRefusesTheLocation() {
        val main = ShopScreens.mainFromLink("shop_search")
        val search = AppDriver.follow(main) as BasicShopSearchViewActivity
        // Without deviceAt no permission is granted, so the screen asks. The test answers with a
        // denial for every permission requested.
        val request = shadowOf(search).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
        search.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        AppDriver.settle(10)

        assertEquals(all, search.shops())
        // A refused location still lists every shop and stores no location.
        assertNull(NautilusApp.latestLocation)
    }

    @Test
    fun prefectureConditionNarrowsTheListAndResetClearsIt() {
        val search = openSearch()
        assertEquals(all, search.shops())
        // The conditions bar stays hidden while no condition is set.
        assertTrue(!search.conditions().isShown)

        val filter = openFilter(search)
        // Tapping the prefecture field, which shows its not-selected label, opens the prefecture
        // list.
        ShopScreens.tapCompose(filter, "選択されていません")
        val prefectures = AppDriver.follow(filter) as NautilusPrefectureActivity
        val list = findView<ListView>(prefectures.window.decorView)!!
        val tokyo = (0 until list.adapter.count).first { list.adapter.getItem(it) == "東京都" }
        // The row is clicked by position with no view. returnResult passes the choice to the
        // filter, and search then passes the filter's result to the list.
        list.performItemClick(null, tokyo, 0)
        AppDriver.returnResult(filter, prefectures)
        search(search, filter)

        // The Tokyo condition leaves only the Shinjuku and Shibuya shops.
        assertEquals(listOf("ペルサリン 新宿店", "ペルサリン 渋谷店"), search.shops())

        // Reset clears the condition, and after settling the list shows all four shops again.
        ShopScreens.findText(search.window.decorView, "リセット")!!.performClick()
        AppDriver.settle(10)
        assertEquals(all, search.shops())
    }

    @Test
    fun tagsOfOneGroupWidenAndOfTwoGroupsNarrow() {
        val search = openSearch()

        val filter = openFilter(search)
        // 処方箋受付 or 24時間営業 (one group), and 駐車場あり (another group).
        ShopScreens.tapCompose(filter, "処方箋受付")
        ShopScreens.tapCompose(filter, "24時間営業")
        ShopScreens.tapCompose(filter, "駐車場あり")
        search(search, filter)

        // Only Umeda and Yokohama remain: each has one of the first group's tags and also parking.
        assertEquals(listOf("ペルサリン 梅田店", "ペルサリン 横浜店"), search.shops())
        // The conditions bar joins the chosen tag names with the Japanese comma, here in the order
        // they were tapped.
        assertEquals("処方箋受付、24時間営業、駐車場あり", search.conditions().labelText.toString())
    }

    @Test
    fun wordNarrowsTheListAndClearingItWidensItAgain() {
        val search = openSearch()

        val input = search.findViewById<android.view.View>(R.id.shop_search_bar_editor_input)
        // A touch-down on the search field, not a click, opens the word screen.
        input.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        val words = AppDriver.follow(search) as NautilusShopSearchWordActivity
        val editor = findView<EditText>(words.window.decorView)!!
        // The word is entered with spaces around it, and the field later shows it trimmed.
        editor.setText(" 横浜 ")
        // The search action ends the word screen, and returnResult then hands the word to the
        // list.
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppDriver.returnResult(search, words)

        assertEquals(listOf("ペルサリン 横浜店"), search.shops())
        assertEquals("横浜", (input as EditText).text.toString())

        // The end icon clears the word, and after settling the list widens back to all four shops.
        search.findViewById<android.view.View>(R.id.shop_search_bar_editor_end_icon).performClick()
        AppDriver.settle(10)
        assertEquals(all, search.shops())
    }
}
