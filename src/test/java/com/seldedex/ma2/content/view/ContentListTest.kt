/*
 * Drives the contents screens. The category pager on the main screen's fifth tab lists published
 * contents per tab. The single-category fragment shows only its alias's contents, or an error
 * title for an unknown alias. Opening a detail records a view log in the server's device record,
 * and the favourite checkbox adds a content to the favourite list or takes it off.
 */
package com.seldedex.ma2.content.view

import android.app.Activity
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.pelsalin.chain.tac01000.view.top.TopTab
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.content.NautilusContent
import com.seldedex.ma2.content.R
import com.seldedex.ma2.identify.NautilusIdentify
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Contents (N1-N4): the category pager on the main screen's fifth tab, one
 * category's list, the detail with its view log, and favourites.
 */
@RunWith(RobolectricTestRunner::class)
class ContentListTest {

    /** The main screen with its fifth tab, the contents, selected. */
    private fun openContents(): Activity = AppDriver.launchToMain().also { TopTab.selectTab(it, 4) }

    private fun Activity.row(title: String) = AppDriver.row(this, title)

    /** The texts of the pager's current page. */
    private fun Activity.currentPage(): List<String> {
        val pager = findViewById<ViewPager2>(R.id.pager)
        // ViewPager2's first child is its internal RecyclerView. findViewByPosition at the current
        // item gives the page on screen, and it is null if that page is not laid out.
        return AppDriver.texts((pager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(pager.currentItem)!!)
    }

    @Test
    fun contentsAreListedByCategoryTabs() {
        val list = openContents()
        val tabs = list.findViewById<TabLayout>(R.id.tab_layout)
        val names = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
        assertTrue(names.toString(), names.containsAll(listOf("お知らせ", "イベント", "健康コラム")))
        // The first tab lists the published contents; the one whose publication ended is gone.
        val texts = list.currentPage()
        assertTrue(texts.toString(), texts.containsAll(listOf("新宿店リニューアル", "歳末セール", "インフルエンザ対策")))
        assertFalse(texts.contains("終了したお知らせ"))

        tabs.getTabAt(names.indexOf("イベント"))!!.select()
        // Selecting the tab only moves the pager; settle lets the new page load and lay out before
        // its texts are read.
        AppDriver.settle()
        val event = list.currentPage()
        assertTrue(event.toString(), event.contains("歳末セール"))
        assertFalse(event.toString(), event.contains("新宿店リニューアル"))
    }

    @Test
    fun singleCategoryListShowsOnlyItsCategory() {
        val main = AppDriver.launchToMain()
        main.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CommonContentListSingleFragment.newInstance(categoryAlias = "column")).commit()
        AppDriver.settle()
        val texts = AppDriver.texts(main)
        assertTrue(texts.toString(), texts.contains("インフルエンザ対策"))
        assertFalse(texts.toString(), texts.contains("歳末セール"))

        // A second main screen is used for the unknown alias, so the first fragment's texts do not
        // mix in.
        val unknown = AppDriver.launchToMain()
        unknown.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, CommonContentListSingleFragment.newInstance(categoryAlias = "no_such_category")).commit()
        AppDriver.settle()
        assertTrue(AppDriver.texts(unknown).toString(), AppDriver.texts(unknown).contains(NautilusContent.config.listInvalidCategoryErrorTitle))
    }

    @Test
    fun detailShowsTheContentAndLogsItsView() {
        val list = openContents()
        list.row("インフルエンザ対策").performClick()
        val detail = AppDriver.follow(list)!!
        assertTrue(detail is ContentDetailActivity)
        val texts = AppDriver.texts(detail)
        assertTrue(texts.toString(), texts.containsAll(listOf("インフルエンザ対策", "手洗いとうがいを心がけましょう。")))

        // The device record is fetched by the app's pid. single() fails on zero or on duplicate
        // log entries for content 3, and the one entry must have log type 1.
        val logs = AppDriver.standIn("device", JSONObject().put("pid", NautilusIdentify.pId)).getJSONArray("content_logs")
        val log = (0 until logs.length()).map { logs.getJSONObject(it) }.single { it.getInt("n_content_id") == 3 }
        assertEquals(1, log.getInt("n_log_type"))
    }

    @Test
    fun favouriteToggleChangesTheFavouriteList() {
        val list = openContents()
        list.row("新宿店リニューアル").findViewById<CheckBox>(R.id.checkbox_favorite).performClick()
        AppDriver.settle()

        // performIdentifierAction fires the toolbar item with id 1 as a tap would, opening the
        // favourites screen.
        list.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.performIdentifierAction(MENU_FAVORITE_ID, 0)
        val favourites = AppDriver.follow(list)!!
        assertTrue(favourites is FavoriteContentListActivity)
        // Only the known titles are compared, so other texts on the screen do not count.
        assertEquals(listOf("新宿店リニューアル"), AppDriver.texts(favourites).filter { it in TITLES })

        favourites.row("新宿店リニューアル").findViewById<CheckBox>(R.id.checkbox_favorite).performClick()
        AppDriver.settle()
        // A new favourites screen is started, so the list reflects the stored removal rather than
        // the old screen's state.
        val again = AppDriver.start(FavoriteContentListActivity.createIntent(favourites))
        assertEquals(emptyList<String>(), AppDriver.texts(again).filter { it in TITLES })
    }

    private companion object {
        val TITLES = setOf("新宿店リニューアル", "歳末セール", "インフルエンザ対策")
        const val MENU_FAVORITE_ID = 1
    }
}
