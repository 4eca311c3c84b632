/*
 * Exercises the top screen launched by AppDriver.launchToMain: its badges, the two banner rows,
 * the favourite shop area, the location permission flow, the ad slot, and the menu and SNS
 * buttons. Navigation is checked through TopTab.started. Each test calls it once before acting, so
 * the following .single() sees only the intent that action started, and target() turns such an
 * intent into a comparable string. Favourite shops are set through NautilusShop.updateFavorite and
 * appear after TopTab.resume. The nearby-shop test places the device with ShopScreens.deviceAt.
 */
package com.pelsalin.chain.tac01000.view.top

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager
import com.pelsalin.chain.tac01000.view.coupon.CreateSdCouponListActivity
import com.pelsalin.chain.tac01000.view.favoriteshop.CreateSDFavoriteShopListActivity
import com.pelsalin.chain.tac01000.view.other.OtherFunctionsActivity
import com.pelsalin.chain.tac01000.view.prescriptionshop.CreateSDPrescriptionShopActivity
import com.pelsalin.chain.tac01000.view.top.TopTab.app
import com.pelsalin.chain.tac01000.view.common.CreateSdWebViewActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.app.BasicShopSearchViewActivity
import com.seldedex.ma2.banner.NautilusBannerListView
import com.seldedex.ma2.content.view.CommonContentListPagerFragment
import com.seldedex.ma2.notification_ui.view.NautilusNotificationListViewActivity
import com.seldedex.ma2.code_reader.findView
import com.seldedex.ma2.shop.NautilusShop
import com.seldedex.ma2.shop.ShopScreens
import com.seldedex.ma2.shop.ShopApiError
import io.norsavex.arutana.Arutana
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** T6-T11: badges, banners, favourite shops, first-run location, ads, menu icons and SNS links. */
@RunWith(RobolectricTestRunner::class)
class TopContentTest {

    /**
     * An explicit intent gives its class name. An implicit one gives its action, a space and its
     * data, as the SNS buttons' expected targets show.
     */
    private fun Intent.target() = component?.className ?: "$action $data"

    @Test
    fun badgesFollowWhatIsNewSinceLastShown() {
        val main = AppDriver.launchToMain()
        // With no last-shown dates stored, all four badges show; the tab badges are on tabs 1 and
        // 4, counted from zero.
        assertTrue(TopTab.visible(main, R.id.top_special_coupon_badge))
        assertTrue(main.isShowingTabBadge(1))
        assertTrue(main.isShowingTabBadge(4))
        assertTrue(TopTab.visible(main, R.id.top_menu_item_notices_badge))

        // The fifth tab shows the contents, and reading them clears its badge.
        assertTrue(TopTab.selectTab(main, 4) is CommonContentListPagerFragment)
        assertFalse(main.isShowingTabBadge(4))

        // Storing now as the last time coupons and notices were shown leaves nothing newer, so
        // after a relaunch every badge is hidden.
        CreateSdSharedInfoManager(app).apply {
            setLastDateShowCoupon(Date())
            setLastDateShowNotification(Date())
        }
        val again = AppDriver.launchToMain()
        assertFalse(TopTab.visible(again, R.id.top_special_coupon_badge))
        assertFalse(again.isShowingTabBadge(1))
        assertFalse(again.isShowingTabBadge(4))
        assertFalse(TopTab.visible(again, R.id.top_menu_item_notices_badge))
    }

    @Test
    fun bannersInTwoRowsOpenWhatTheyLinkTo() {
        val main = AppDriver.launchToMain()
        val first = (TopTab.view(main, R.id.top_main_banner) as ViewGroup).getChildAt(0) as NautilusBannerListView
        val second = (TopTab.view(main, R.id.top_sub_banner) as ViewGroup).getChildAt(0) as NautilusBannerListView
        // The first row shows banner category 1 with two banners, and the second row shows
        // category 2 with one banner.
        assertEquals(listOf(1, 2), listOf(first.currentBannerCategory!!.categoryId, second.currentBannerCategory!!.categoryId))
        assertEquals(2, first.childCount)
        assertEquals(1, second.childCount)
        TopTab.started(main)

        first.getChildAt(0).performClick()
        AppDriver.settle(5)
        assertEquals(CreateSdCouponListActivity::class.java.name, TopTab.started(main).single().target())
        // A coupon banner opens the coupon list and leaves coupon id 101 in the shared info.
        assertEquals(101, CreateSdSharedInfoManager(app).getCouponId())

        first.getChildAt(1).performClick()
        AppDriver.settle(5)
        // A web banner opens the in-app web view, with the URL and the title passed as extras.
        val web = TopTab.started(main).single()
        assertEquals(CreateSdWebViewActivity::class.java.name, web.target())
        assertEquals("https://home.example/column", web.getStringExtra("extra_key_web_view_url"))
        assertEquals("健康コラム", web.getStringExtra("extra_key_web_view_title"))

        second.getChildAt(0).performClick()
        AppDriver.settle(5)
        // The second row's banner opens its address through an implicit intent, so only that
        // intent's data is compared.
        assertEquals("https://shop.example/", TopTab.started(main).single().data.toString())
    }

    @Test
    fun noFavouriteShopsAsksToRegisterOne() {
        val main = AppDriver.launchToMain()
        assertTrue(TopTab.visible(main, R.id.top_favorite_shop_register_button))
        assertFalse(TopTab.visible(main, R.id.top_favorite_shop_list_layout))
        TopTab.started(main)
        TopTab.click(main, R.id.top_favorite_shop_register_button)
        assertEquals(BasicShopSearchViewActivity::class.java.name, TopTab.started(main).single().target())
    }

    @Test
    fun favouriteShopsShowWithFlyerAndPrescriptionLinks() {
        val main = AppDriver.launchToMain()
        NautilusShop.updateFavorite(listOf(1, 3), null, object : NautilusShop.UpdateFavoriteResponseListener {
            override fun onSuccess(result: Unit) {}
            override fun onFailure(exception: Exception) = throw exception
            override fun onApiProcessFailure(error: ShopApiError) = throw AssertionError(error.errorMessage)
        })
        AppDriver.settle(10)
        // The favourites were written after launch, so resume makes the top screen read them
        // again.
        TopTab.resume(main)
        assertTrue(TopTab.visible(main, R.id.top_favorite_shop_list_layout))
        assertFalse(TopTab.visible(main, R.id.top_favorite_shop_register_button))
        val list = TopTab.view(main, R.id.top_favorite_shop_banner) as RecyclerView
        assertEquals(2, list.adapter!!.itemCount)
        // RecyclerView binds only the positions it lays out. Scrolling makes position 1 bound;
        // otherwise findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(1)
        AppDriver.settle(5)
        val shop3 = list.findViewHolderForAdapterPosition(1)!!.itemView
        // Position 1 is shop 3, the second id passed to updateFavorite.
        assertEquals("ペルサリン 梅田店", shop3.findViewById<TextView>(R.id.top_favorite_shop_name).text.toString())
        TopTab.started(main)
        shop3.findViewById<android.view.View>(R.id.top_favorite_shop_ad_button).performClick()
        shop3.findViewById<android.view.View>(R.id.top_favorite_submit_prescription_button).performClick()
        AppDriver.settle(5)
        // The intents are compared as a set, so the order of the two started intents does not
        // matter. Both carry shop id 3.
        assertEquals(setOf("https://clinics.example/shops/3", "https://clinics.example/prescription/3"),
            TopTab.started(main).map { it.data.toString() }.toSet())
    }

    @Test
    fun locationRefusedAsksToRegisterAFavouriteShop() {
        val main = AppDriver.launchToMain()
        // From Android 13 the first start asks for notifications; location comes at the next one.
        TopTab.resume(main)
        // lastRequestedPermission holds the request made on resume. Its request code goes back
        // unchanged, with every requested permission denied.
        val request = shadowOf(main).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION))
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        AppDriver.settle()
        assertTrue(AppDriver.texts(AppDriver.dialog()!!.window!!.decorView).contains(app.getString(R.string.top_common_register_favorite_dialog_title)))
        TopTab.started(main)
        AppDriver.clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE)
        assertEquals(BasicShopSearchViewActivity::class.java.name, TopTab.started(main).single().target())
        // The shared info also records that location has already been requested.
        assertTrue(CreateSdSharedInfoManager(app).hasAlreadyRequestLocationPermission())
    }

    @Test
    fun withALocationTheNearbyShopsDialogAddsAFavouriteShop() {
        val main = AppDriver.launchToMain()
        // The device is placed before resume, so the location step has a position and the
        // nearby-shops dialog opens.
        ShopScreens.deviceAt()
        // From Android 13 the first start asks for notifications; location comes at the next one.
        TopTab.resume(main)
        AppDriver.settle()
        val dialog = AppDriver.dialog()!!.window!!.decorView
        assertTrue(AppDriver.texts(dialog).contains(app.getString(R.string.top_common_nearby_shops_dialog_title)))
        // The dialog's adapter holds maps, and "shopName" is the key whose value each row names.
        val shops = findView<ListView>(dialog)!!
        assertEquals(listOf("ペルサリン 新宿店", "ペルサリン 渋谷店"),
            (0 until shops.adapter.count).map { (shops.adapter.getItem(it) as Map<*, *>)["shopName"] })

        // Picking row 0 closes the dialog and makes that shop the only favourite, shown in the top
        // screen's list.
        shops.performItemClick(null, 0, 0)
        AppDriver.settle()
        assertEquals(null, AppDriver.dialog())
        assertTrue(TopTab.visible(main, R.id.top_favorite_shop_list_layout))
        val list = TopTab.view(main, R.id.top_favorite_shop_banner) as RecyclerView
        assertEquals(1, list.adapter!!.itemCount)
        AppDriver.settle(5)
        assertEquals("ペルサリン 新宿店", list.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.top_favorite_shop_name).text.toString())
        // This class has no @After, so the location set by deviceAt is cleared here.
        ShopScreens.forgetLocation()
    }

    @Test
    fun adBannerTakesItsPlaceAndHidesWithoutAnAd() {
        val main = AppDriver.launchToMain()
        val container = TopTab.view(main, R.id.arutana_ad_container) as ViewGroup
        assertTrue(container.getChildAt(0) is Arutana)
        // The Arutana view is in place, but the container itself is not shown.
        assertFalse(container.isShown)
    }

    @Test
    fun menuIconsAndSnsLinksOpenTheirScreens() {
        val main = AppDriver.launchToMain()
        TopTab.started(main)
        // Each button is clicked in turn and its single started intent is recorded, so the list
        // order must match the expected targets below.
        val opened = listOf(R.id.top_menu_item_notices, R.id.top_menu_item_other, R.id.top_menu_item_shop,
            R.id.top_menu_item_prescription, R.id.btnInstagram, R.id.btnX).map { id ->
            TopTab.click(main, id)
            TopTab.started(main).single().target()
        }
        assertEquals(listOf(NautilusNotificationListViewActivity::class.java.name, OtherFunctionsActivity::class.java.name,
            CreateSDFavoriteShopListActivity::class.java.name, CreateSDPrescriptionShopActivity::class.java.name,
            "android.intent.action.VIEW https://www.instagram.com/", "android.intent.action.VIEW https://x.com/"), opened)
    }
}
