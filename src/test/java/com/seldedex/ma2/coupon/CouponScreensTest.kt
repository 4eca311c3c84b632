/*
 * Opens the coupon pager through the common_coupon route for a member logged in after the main
 * screen is up. It checks the category tabs and merged order, the detail's barcode, brightness
 * toggle and confirmed use, recreation while a failed use's error shows, the favourite toggle,
 * view logging after drags, and the conditions dialog. Rows are located by coupon ID in the paging
 * adapter's snapshot and scrolled into view before their holder is read. Server-side effects are
 * read back from the device record fetched by pid.
 */
package com.seldedex.ma2.coupon

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.coupon.view.CommonCouponListPagerActivity
import com.seldedex.ma2.coupon.view.CouponDetailActivity
import com.seldedex.ma2.coupon.view.CouponForView
import com.seldedex.ma2.coupon.view.FavoriteCouponListActivity
import com.seldedex.ma2.identify.NautilusIdentify
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The SDK's coupon screens (K1-K7) as the route common_coupon opens them for a logged-in member:
 * the pager by category, the detail with its barcode and use, the favourite toggle and list, the
 * view log and the use conditions of the list's rows (the app shows the detail inline, style none).
 */
@RunWith(RobolectricTestRunner::class)
class CouponScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    /** From the main screen, with the member logged in, the route opens the coupon pager. */
    private fun openPager(): CommonCouponListPagerActivity {
        val main = AppDriver.launchToMain()
        LoginUserUtil().saveUserData(app, "9820000000017", "1250", "2026/12/17 09:30:00")
        LoginUserUtil().createCommonCode(app)
        AppDriver.settle()
        // Leaves out what the main screen started before (its permission request).
        while (shadowOf(main).nextStartedActivity != null) continue
        return AppDriver.navigate(main, "common_coupon") as CommonCouponListPagerActivity
    }

    /** The list of the page shown (the pager's pages are its child fragments). */
    private fun FragmentActivity.list(): RecyclerView {
        // Pages live as child fragments of the pager's fragment, so both levels are searched. Only
        // resumed leaf fragments that hold R.id.recycler count, and single() fails if zero or
        // several match.
        val lists = supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filter { it.isResumed && it.childFragmentManager.fragments.isEmpty() && it.view?.findViewById<RecyclerView>(R.id.recycler) != null }
        return lists.single().requireView().findViewById(R.id.recycler)
    }

    /**
     * snapshot() covers only the items loaded so far, so coupons on pages not yet loaded are
     * missing from the list.
     */
    private fun RecyclerView.ids() = (adapter as PagingDataAdapter<*, *>).snapshot().items.map { (it as CouponForView).couponId }

    private fun RecyclerView.row(couponId: Int): View {
        // An ID missing from the snapshot gives -1 here, and the holder lookup below then fails.
        val position = ids().indexOf(couponId)
        scrollToPosition(position)
        // Idling 100 ms lets the scroll lay out the row so its ViewHolder exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A finger drags the list down and lets go. */
    private fun RecyclerView.drag() {
        val x = width / 2f
        val y = height / 2f
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // The finger moves down 60 px twice, 120 px in all, and lifts 500 ms after touching down.
        dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + 60, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + 120, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y + 120, 0))
        // Two seconds of main-looper time let the list come to rest before anything is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        AppDriver.settle()
    }

    private fun device() = AppDriver.standIn("device", JSONObject().put("pid", NautilusIdentify.pId))

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun pagerHasATabPerCategoryWithTheMergedCoupons() {
        val pager = openPager()
        val tabs = pager.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("すべて", "食品", "日用品", "医薬品", "かぜ薬"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Common and private coupons together, newest published first.
        assertEquals(listOf(202, 103, 201, 102, 101), pager.list().ids())

        // Index 3 is the fourth tab in the list above; it keeps only 202 and 103, in the same
        // newest-first order.
        tabs.getTabAt(3)!!.select()
        AppDriver.settle()
        assertEquals(listOf(202, 103), pager.list().ids())
    }

    @Test
    fun detailShowsTheBarcodeAndUsesTheCouponAfterConfirming() {
        val pager = openPager()
        pager.list().row(102).performClick()
        val detail = AppDriver.follow(pager) as CouponDetailActivity
        assertEquals("洗剤 10%OFF", detail.text(R.id.text_view_title))
        assertEquals("2900000001022", detail.text(R.id.text_view_barcode))

        // Tapping the barcode raises the brightness, tapping again gives it back.
        val barcode = detail.findViewById<View>(R.id.image_view_barcode)
        barcode.performClick()
        assertEquals(1.0f, detail.window.attributes.screenBrightness)
        barcode.performClick()
        // A negative screenBrightness is the window's no-override value, so the device setting
        // applies again.
        assertTrue(detail.window.attributes.screenBrightness < 0)

        val use = detail.findViewById<View>(R.id.button_use)
        use.performClick()
        AppDriver.settle()
        assertEquals("クーポンを利用しますか？", AppDriver.texts(AppDriver.dialog()!!.window!!.decorView).first())
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        // The device record counts uses under the key 102:, the coupon ID followed by a colon; one
        // confirmed use gives 1.
        assertEquals(1, device().getJSONObject("coupon_uses").getInt("102:"))
        assertFalse(detail.findViewById<View>(R.id.button_use).isEnabled)
    }

    @Test
    fun aScreenShowingAFailedUseCanBeRecreated() {
        val pager = openPager()
        // Maintenance type 1 is set before the row's use button is pressed, so the use fails with
        // an error dialog that mentions maintenance.
        AppDriver.standIn("maintenance", """{"type": 1}""")
        pager.list().row(102).findViewById<View>(R.id.coupon_row_use).performClick()
        AppDriver.settle()
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        AppDriver.settle()
        assertTrue(AppDriver.texts(AppDriver.dialog()!!.window!!.decorView).contains("maintenance"))
        AppDriver.standIn("maintenance", """{"type": 0}""")

        // The device turns while the use's error shows: the screen is made again.
        val again = AppDriver.recreate(pager) as CommonCouponListPagerActivity
        // One second of looper time lets the recreated pager reload. The full list of five IDs
        // shows that the list came back intact.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppDriver.settle()
        assertEquals(listOf(202, 103, 201, 102, 101), again.list().ids())
    }

    @After
    fun endMaintenance() = AppDriver.standIn("maintenance", """{"type": 0}""")

    @Test
    fun favouriteToggleAddsTheCouponToTheFavouriteListAndRemovesIt() {
        val pager = openPager()
        pager.list().row(103).findViewById<CheckBox>(R.id.coupon_row_favorite).performClick()
        AppDriver.settle()
        // favorite_coupons stores entries in the same ID-and-colon form as coupon_uses.
        assertEquals("103:", device().getJSONArray("favorite_coupons").getString(0))

        val toolbar = pager.findViewById<Toolbar>(R.id.toolbar)
        // The toolbar's first menu item opens the favourite list.
        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
        val favorites = AppDriver.follow(pager) as FavoriteCouponListActivity
        assertEquals(listOf(103), favorites.list().ids())

        favorites.list().row(103).findViewById<CheckBox>(R.id.coupon_row_favorite).performClick()
        AppDriver.settle()
        assertEquals(0, device().getJSONArray("favorite_coupons").length())
    }

    @Test
    fun couponsShownInTheListAreLoggedOnce() {
        val list = openPager().list()
        // The user drags the list twice; each time it comes to rest, the rows shown are logged.
        repeat(2) { list.drag() }
        val logs = device().getJSONArray("coupon_view_logs")
        val ids = (0 until logs.length()).map { logs.getJSONObject(it).getInt("n_coupon_id") }
        assertTrue(ids.toString(), 202 in ids)
        // The list equals its own distinct version only if no coupon was logged twice across both
        // drags.
        assertEquals(ids.distinct(), ids)
    }

    @Test
    fun conditionsLinkShowsTheUseConditions() {
        openPager().list().row(102).findViewById<View>(R.id.coupon_row_notice).performClick()
        AppDriver.settle()
        assertEquals(listOf("ご利用条件", "期間中何度でも"), AppDriver.texts(AppDriver.dialog()!!.window!!.decorView).take(2))
    }
}
