/*
 * Drives the host app's coupon screens from the main activity, against a server that
 * AppDriver.standIn reconfigures per test. Most tests log a member in, open the coupon tab and
 * then the special coupon list with its category tabs, and select rows. The selection outlives the
 * list because it is kept in the Room store behind CreateSdCouponDatabaseHelper. Using the
 * selection registers the uses on the server and opens the barcode screen, which counts down
 * thirty minutes; the tests move time forward with the main looper's idleFor. Each list's coupons
 * are read from its adapter's private field. Before each test the selection store is emptied, and
 * after each test the server's maintenance state and coupon 103 are restored.
 */
package com.pelsalin.chain.tac01000.view.coupon

import android.content.DialogInterface
import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.database.CreateSdCouponDatabaseHelper
import com.pelsalin.chain.tac01000.view.common.CreateSdLinkMovementMethod
import com.pelsalin.chain.tac01000.view.common.CreateSdWebViewActivity
import com.pelsalin.chain.tac01000.view.top.TopTab
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponPublishTrigger
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.coupon.PrizeCoupon
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.messaging.NautilusMessaging
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.ShopApiError
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host app's coupons (C1-C6): the coupon tab, the special coupon list with its category tabs
 * and multiple-use selection, the use of the selected coupons and their barcode screen, the
 * coupon detail and the coupon an in-app message opens.
 */
@RunWith(RobolectricTestRunner::class)
class CouponListTest {

    private val app = RuntimeEnvironment.getApplication()

    /** The member logs in: stored as the login screen stores it, then tied to the device. */
    private fun logIn() {
        LoginUserUtil().saveUserData(app, MEMBER, "1250", "2026/12/17 09:30:00")
        LoginUserUtil().createCommonCode(app)
        AppDriver.settle()
    }

    /** Opens the main screen's coupon tab (the second). */
    private fun MainActivity.couponTab(): SelectCouponTypeFragment = TopTab.selectTab(this, 1) as SelectCouponTypeFragment

    /** Opens the special coupon list from the coupon tab. */
    private fun MainActivity.openCouponList(): CreateSdCouponListActivity {
        // requireView throws if the fragment has no view; couponTab has just selected the tab
        // through TopTab.selectTab, so the view is expected to exist.
        couponTab().requireView().findViewById<View>(R.id.select_special_coupon_button).performClick()
        return AppDriver.follow(this) as CreateSdCouponListActivity
    }

    private fun CreateSdCouponListActivity.tab() =
        supportFragmentManager.findFragmentById(R.id.fragment_container) as CreateSdCouponListFragmentTab

    /**
     * getCurrentFragment gives the page fragment of the tab at position; the !! fails the test if
     * the pager has not created that page.
     */
    private fun CreateSdCouponListActivity.page(position: Int = 0) = tab().mPagerAdapter.getCurrentFragment(position)!!

    /**
     * mCouponList is private in the adapter, so it is read by reflection. The cast is unchecked
     * because the list's element type is erased at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    private fun CreateSdCouponListFragment.coupons(): List<CreateSdCoupon> =
        CreateSdCouponListRecyclerViewAdapter::class.java.getDeclaredField("mCouponList")
            .apply { isAccessible = true }.get(mAdapter) as List<CreateSdCoupon>

    private fun CreateSdCouponListFragment.ids() = coupons().map { it.coupon.couponId }

    /** The row of [couponId], scrolled into view. */
    private fun CreateSdCouponListFragment.row(couponId: Int): View =
        requireView().findViewById<RecyclerView>(R.id.recycler).rowAt(ids().indexOf(couponId))

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so the list is
     * scrolled and the main looper runs for 100 ms first. A coupon ID missing from the list gives
     * position -1 through row, and the !! then fails the test.
     */
    private fun RecyclerView.rowAt(position: Int): View {
        scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Each row's multiple-use button is tapped and settled before the next row is looked up, so
     * the rows are selected one after another.
     */
    private fun CreateSdCouponListFragment.select(vararg couponIds: Int) = couponIds.forEach {
        row(it).findViewById<View>(R.id.create_sd_coupon_multiple_use_button).performClick()
        AppDriver.settle()
    }

    /** Selects [couponIds] in the list and uses them: the barcode screen opens. */
    private fun CreateSdCouponListActivity.use(vararg couponIds: Int): CreateSdCouponBarcodeActivity {
        // Rows are selected on the first page, the all tab, where any coupon of the list can be
        // found.
        page().select(*couponIds)
        findViewById<View>(R.id.tvUse).performClick()
        AppDriver.settle()
        return AppDriver.follow(this) as CreateSdCouponBarcodeActivity
    }

    /**
     * The special coupon list of a logged-in member who received the prize coupons of the code
     * "barcodes" (406: a fixed 20% image, 407: an ITF code).
     */
    private fun listWithBarcodePrizes(): CreateSdCouponListActivity {
        // The app is launched before logIn, so the member logs in while the app is already
        // running, as in the other tests.
        val main = AppDriver.launchToMain()
        logIn()
        // Any failure from publishing fails the test through the listener; on success the prize
        // list is ignored, because the coupon list opened afterwards shows those coupons.
        NautilusCoupon.publishPrizeCoupon(CouponPublishTrigger.CouponPublishTriggerCouponCode("barcodes"),
            object : NautilusCoupon.PublishCouponResponseListener {
                override fun onSuccess(result: List<PrizeCoupon>) = Unit
                override fun onFailure(exception: Exception) = throw AssertionError(exception)
                override fun onApiProcessFailure(error: CouponApiError) = throw AssertionError(error.errorMessage)
            })
        AppDriver.settle()
        return main.openCouponList()
    }

    /** What the stand-in keeps of this device. */
    private fun device() = AppDriver.standIn("device", JSONObject().put("pid", NautilusIdentify.pId))

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun couponTabOpensSpecialCouponsAndPostsPointCouponsWithFavouriteShops() {
        val main = AppDriver.launchToMain()
        logIn()
        // Favourite shops 1 and 3 are expected in the POST body below as favorite_shop_cd1=S001
        // and favorite_shop_cd2=S003, numbered from 1 in the order given.
        NautilusShop.updateFavorite(listOf(1, 3), null, object : NautilusShop.UpdateFavoriteResponseListener {
            override fun onSuccess(result: Unit) = Unit
            override fun onFailure(exception: Exception) = throw AssertionError(exception)
            override fun onApiProcessFailure(error: ShopApiError) = throw AssertionError(error.errorMessage)
        })
        AppDriver.settle()

        val tab = main.couponTab().requireView()
        // With a favourite shop, the note under the point-coupon button is invisible; the next
        // test checks the reverse.
        assertEquals(View.INVISIBLE, tab.findViewById<View>(R.id.select_point_coupon_description).visibility)
        tab.findViewById<View>(R.id.select_point_coupon_button).performClick()
        // The intent is taken straight from the shadow, so the web screen is read without being
        // started.
        val web = shadowOf(main).nextStartedActivity
        assertEquals(CreateSdWebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://point-coupon.example/", web.getStringExtra("extra_key_web_view_url"))
        assertEquals("custom_num=$MEMBER&favorite_shop_cd1=S001&favorite_shop_cd2=S003", web.getStringExtra("extra_key_post_body"))

        tab.findViewById<View>(R.id.select_special_coupon_button).performClick()
        assertEquals(CreateSdCouponListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun pointCouponsStayInactiveWithoutAFavouriteShop() {
        val main = AppDriver.launchToMain()
        logIn()
        val tab = main.couponTab().requireView()
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.select_point_coupon_description).visibility)
        tab.findViewById<View>(R.id.select_point_coupon_button).performClick()
        // Without a favourite shop, the tap starts no screen.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun listHasCategoryTabsAndKeepsTheSelection() {
        val main = AppDriver.launchToMain()
        logIn()
        val list = main.openCouponList()

        val tabs = list.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("すべて", "食品", "日用品", "医薬品", "かぜ薬"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Private coupons, then common ones, each by sort number; unpublished ones are left out.
        assertEquals(listOf(201, 202, 102, 103, 101), list.page().ids())
        tabs.getTabAt(1)!!.select()
        AppDriver.settle()
        // The second tab keeps only coupons 201 and 101, in the same order as on the all tab.
        assertEquals(listOf(201, 101), list.page(1).ids())
        tabs.getTabAt(0)!!.select()
        AppDriver.settle()

        // Back on the all tab, 101 and 102 are selected, and the counter shows 2.
        list.page().select(101, 102)
        assertEquals("2", list.findViewById<TextView>(R.id.tvCountNumber).text.toString())

        // The selection is kept (Room) for the list opened again.
        list.finish()
        // A new list is opened after the first one finishes, so the count and the buttons checked
        // below can only come from the stored selection.
        val again = main.openCouponList()
        assertEquals("2", again.findViewById<TextView>(R.id.tvCountNumber).text.toString())
        // A selected row shows its cancel button, and an unselected row shows its multiple-use
        // button.
        assertEquals(View.VISIBLE, again.page().row(101).findViewById<View>(R.id.create_sd_coupon_cancel_button).visibility)
        assertEquals(View.VISIBLE, again.page().row(103).findViewById<View>(R.id.create_sd_coupon_multiple_use_button).visibility)
    }

    /**
     * The selection store (CreateSdCouponDatabaseHelper) keeps the database of the first
     * application of the test run, whose earlier tests' rows would still be there: it starts empty,
     * as on a new install.
     */
    @Before
    fun emptySelectionStore() = runBlocking {
        // Every stored row is deleted by its own ID, and runBlocking waits for the delete to
        // finish before the test runs.
        CreateSdCouponDatabaseHelper.deleteByCouponIds(CreateSdCouponDatabaseHelper.getAll().map { it.couponId })
    }

    @After
    fun restoreServer() {
        // Tests switch maintenance on and withdraw coupon 103, so both are put back after each
        // test for the next one.
        AppDriver.standIn("maintenance", """{"type": 0}""")
        AppDriver.standIn("coupon", """{"coupon_id": 103, "withdrawn": false}""")
    }

    @Test
    fun aFailedLoadShowsTheErrorAndReloadLoadsTheList() {
        val main = AppDriver.launchToMain()
        logIn()
        // With maintenance type 1, the list's load fails, and the page shows the error title and
        // the reload button.
        AppDriver.standIn("maintenance", """{"type": 1}""")
        val list = main.openCouponList()
        val page = list.page().requireView()
        assertEquals("クーポンを取得できませんでした", page.text(R.id.create_sd_coupon_empty_title))
        val reload = page.findViewById<View>(R.id.create_sd_coupon_reload_button)
        assertEquals(View.VISIBLE, reload.visibility)

        AppDriver.standIn("maintenance", """{"type": 0}""")
        reload.performClick()
        AppDriver.settle()
        // After the reload, the order matches a normal first load and all five category tabs are
        // present, so the failed load left nothing behind.
        assertEquals(listOf(201, 202, 102, 103, 101), list.page().ids())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.recycler).visibility)
        assertEquals(5, list.findViewById<TabLayout>(R.id.tabs).tabCount)
    }

    @Test
    fun reloadAfterAFailedReloadShowsEachCouponOnce() {
        val main = AppDriver.launchToMain()
        logIn()
        val list = main.openCouponList()
        // use returns the barcode screen, which is closed at once; the 30-minute use keeps running
        // for the list.
        list.use(101).finish()
        AppDriver.settle()
        // The use ends after 30 minutes and the list reloads, which fails here.
        AppDriver.standIn("maintenance", """{"type": 1}""")
        // Moving time forward 31 minutes ends the use, and the reload it triggers fails under
        // maintenance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31))
        AppDriver.settle()
        val reload = list.page().requireView().findViewById<View>(R.id.create_sd_coupon_reload_button)
        assertEquals(View.VISIBLE, reload.visibility)

        AppDriver.standIn("maintenance", """{"type": 0}""")
        reload.performClick()
        AppDriver.settle()
        // Each ID appears exactly once, so reloading after a failed reload does not add rows
        // twice.
        assertEquals(listOf(201, 202, 102, 103, 101), list.page().ids())
    }

    @Test
    fun aListWhoseCouponsAreGoneShowsItIsEmpty() {
        val main = AppDriver.launchToMain()
        logIn()
        val list = main.openCouponList()
        // The fifth tab holds only coupon 103.
        list.findViewById<TabLayout>(R.id.tabs).getTabAt(4)!!.select()
        AppDriver.settle()
        assertEquals(listOf(103), list.page(4).ids())

        // The coupon is withdrawn while the user is away; back in the list, it reloads.
        AppDriver.standIn("coupon", """{"coupon_id": 103, "withdrawn": true}""")
        // Sending the app to the background and bringing the list back to the foreground makes it
        // reload with 103 withdrawn.
        AppDriver.background()
        AppDriver.foreground(list)
        assertEquals(emptyList<Int>(), list.page(4).ids())
        assertTrue(AppDriver.texts(list.page(4).requireView()).contains("ご利用いただけるクーポンはありません"))
    }

    @Test
    fun selectedCouponsAreUsedAndShowTheirBarcodesForThirtyMinutes() {
        val list = listWithBarcodePrizes()
        val barcodes = list.use(406, 407, 101)

        // The stand-in counts the three used.
        val uses = device().getJSONObject("coupon_uses")
        // Keys are compared only up to the first ':', so whatever follows in a key does not affect
        // the check.
        assertEquals(setOf("406", "407", "101"), uses.keys().asSequence().map { it.substringBefore(':') }.toSet())

        val rows = barcodes.findViewById<RecyclerView>(R.id.create_sd_coupon_barcode_recycler_view)
        assertEquals(3, rows.adapter!!.itemCount)
        // 406: code "20%", a fixed image.
        assertEquals(View.VISIBLE, rows.rowAt(0).findViewById<View>(R.id.coupon_gif_coupon_image).visibility)
        // 407: no barcode text, an ITF of its code.
        val itf = rows.rowAt(1)
        assertEquals(View.VISIBLE, itf.findViewById<View>(R.id.coupon_itf_barcode_layout).visibility)
        assertEquals("12345678", itf.text(R.id.coupon_itf_barcode_number))
        // 101: a barcode text, JAN codes.
        val jan = rows.rowAt(2)
        assertEquals(View.VISIBLE, jan.findViewById<View>(R.id.coupon_jan_barcode_layout).visibility)
        assertEquals("2900000001015", jan.text(R.id.coupon_upper_jan_barcode_number))
        assertNotNull(jan.findViewById<android.widget.ImageView>(R.id.coupon_upper_jan_barcode_image).drawable)
        assertEquals(MEMBER, barcodes.findViewById<TextView>(R.id.coupon_barcode_point_card_number).text.toString())

        val countdown = barcodes.findViewById<TextView>(R.id.countDownText)
        // Right after use, the countdown reads between 29:00 and 30:00, which allows for time
        // already passed; the text is the failure message.
        assertTrue(countdown.text.toString(), Regex("(29:[0-5]\\d|30:00)").matches(countdown.text))
        // After 30 minutes the barcodes go.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31))
        // After 31 minutes the barcode list is empty.
        assertEquals(0, rows.adapter!!.itemCount)
    }

    @Test
    fun detailShowsTheCouponAndLogsTheView() {
        val list = listWithBarcodePrizes()
        list.page().row(406).findViewById<View>(R.id.create_sd_coupon_detail_text).performClick()
        val detail = AppDriver.follow(list) as CreateSdCouponDetailActivity

        val text = detail.findViewById<TextView>(R.id.create_sd_coupon_detail_text)
        assertEquals("1品 20%OFF", detail.findViewById<TextView>(R.id.create_sd_coupon_detail_title).text.toString())
        val links = (text.text as Spanned).getSpans(0, text.text.length, URLSpan::class.java)
        assertEquals(listOf("https://home.example/coupons/406"), links.map { it.url })
        val validLimit = detail.findViewById<TextView>(R.id.create_sd_coupon_detail_valid_limit)
        assertEquals(View.VISIBLE, validLimit.visibility)
        assertTrue(validLimit.text.toString(), validLimit.text.endsWith("まで有効"))

        // The first entry of coupon_logs is the detail view's log of coupon 406.
        val log = device().getJSONArray("coupon_logs").getJSONObject(0)
        assertEquals(406, log.getInt("n_coupon_id"))
    }

    @Test
    fun aRefusedCouponLogIsSentOnceMoreNotOnAndOn() {
        val list = listWithBarcodePrizes()
        list.page().row(406).findViewById<View>(R.id.create_sd_coupon_detail_text).performClick()
        AppDriver.follow(list) as CreateSdCouponDetailActivity
        // The server refuses the log of the link's tap, and again when it is sent once more.
        AppDriver.standIn("maintenance", """{"type": 1}""")
        // The coupon-text link listener is called directly with the link's URL, as a tap on the
        // link would call it.
        CreateSdLinkMovementMethod.onCouponTextLinkClickListener!!.onLinkClicked("https://home.example/coupons/406")
        AppDriver.settle()
        // With the server back, settling runs any further retry; the count below stays 1, so the
        // refused log is not sent again after its one retry.
        AppDriver.standIn("maintenance", """{"type": 0}""")
        AppDriver.settle()
        // The view's log alone arrived.
        assertEquals(1, device().getJSONArray("coupon_logs").length())
    }

    @Test
    fun detailOfACouponInUseCountsDown() {
        val main = AppDriver.launchToMain()
        logIn()
        val list = main.openCouponList()
        // 101 is used and both screens are closed, so the list opened again shows the use only
        // from stored state.
        list.use(101).finish()
        list.finish()
        val again = main.openCouponList()
        again.page().row(101).findViewById<View>(R.id.create_sd_coupon_detail_button).performClick()
        val detail = AppDriver.follow(again) as CreateSdCouponDetailActivity

        val useLimit = detail.findViewById<TextView>(R.id.create_sd_coupon_detail_use_limit)
        assertEquals(View.VISIBLE, useLimit.visibility)
        // The limit counts down from 30:00 within the use window; the text is the failure message.
        assertTrue(useLimit.text.toString(), Regex("あと(29:[0-5]\\d|30:00)以内にご利用ください").matches(useLimit.text))
    }

    @Test
    fun inAppMessageOpensTheCouponOrSaysItExpired() {
        val main = AppDriver.launchToMain()
        logIn()
        main.couponTab()
        // The message action "common_coupon:<id>" opens the coupon list with a popup for that
        // coupon and logs the view.
        NautilusMessaging.transact("common_coupon:103")
        val list = AppDriver.follow(main) as CreateSdCouponListActivity
        val popup = AppDriver.texts(AppDriver.dialog()!!.window!!.decorView)
        assertEquals("かぜ薬 200円引き", popup[0])
        // The popup's body is the coupon text, a blank line, then its validity limit as date and
        // time.
        assertTrue(popup[1], Regex("対象のかぜ薬が200円引き\n\n\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\dまで有効").matches(popup[1]))
        assertEquals(103, device().getJSONArray("coupon_logs").getJSONObject(0).getInt("n_coupon_id"))
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // Using 101 here is what makes the second message below report it as expired.
        list.use(101).finish()
        list.finish()
        AppDriver.settle()

        // A coupon already used has expired.
        NautilusMessaging.transact("common_coupon:101")
        val again = AppDriver.follow(main) as CreateSdCouponListActivity
        assertEquals("このクーポンは有効期限が切れています。", AppDriver.texts(AppDriver.dialog()!!.window!!.decorView).first())
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // Tapping OK on the expired notice also closes the list that the message opened.
        assertTrue(again.isFinishing)
    }

    private companion object {
        /**
         * The member card number the tests log in with; the barcode screen and the point-coupon
         * POST body are expected to show it.
         */
        const val MEMBER = "9820000000017"
    }
}
