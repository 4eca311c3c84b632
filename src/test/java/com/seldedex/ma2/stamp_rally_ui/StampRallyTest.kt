/*
 * Tests the stamp rally list, detail, spot list, check-in and prize exchange for rally 2. open
 * launches to the main screen, performs the given check-ins directly through NautilusStamp, then
 * navigates to the route. Each test therefore starts with a known set of visited check points.
 * Check-in and exchange both run through dialogs, read with dialogTexts and answered with
 * clickDialogButton. The QR check-in is driven through CodeReaderDriver, with the location either
 * refused or simulated by ShopScreens.deviceAt.
 */
package com.seldedex.ma2.stamp_rally_ui

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.ListView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.app.BasicStampRallySpotListViewActivity
import com.seldedex.ma2.app.StampRallyDetailWithGpsActivity
import com.seldedex.ma2.app.StampRallyListWithGpsActivity
import com.seldedex.ma2.code_reader.CodeReaderDriver
import com.seldedex.ma2.code_reader.findView
import com.seldedex.ma2.code_reader.prizeButton
import com.seldedex.ma2.shop.ShopScreens
import com.seldedex.ma2.stamp.CheckInResultInfo
import com.seldedex.ma2.stamp.NautilusStamp
import com.seldedex.ma2.stamp.StampApiError
import com.seldedex.ma2.stamp.StampCheckInDeviceInfo
import com.seldedex.ma2.stamp.StampCheckInDeviceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Stamp rallies (P5-P9) from the routes "stamp_rally" and "stamp_rally:ID", against the stand-in's rally 2 (check points RALLY-1..3). */
@RunWith(RobolectricTestRunner::class)
class StampRallyTest {

    /** Opens [path] from the main screen, after checking in at [visited] check points, and returns the screen it starts. */
    private fun open(path: String, vararg visited: String): Activity {
        val main = AppDriver.launchToMain()
        // The check-ins happen before navigation, so the screen the route opens already sees them.
        visited.forEach(::checkInBefore)
        return AppDriver.navigate(main, path)
    }

    /** Checks in at rally 2's check point [code] as the rally's check-in does (device 2, QR code). */
    private fun checkInBefore(code: String) {
        // done turns true only on a non-empty success result. Both failure callbacks leave it
        // false, so the assertion below reports any check-in that did not land.
        var done = false
        NautilusStamp.checkIn(2, 2, StampCheckInDeviceInfo(code, null, StampCheckInDeviceType.QR_CODE),
            object : NautilusStamp.CheckInStampResponseListener {
                override fun onSuccess(result: List<CheckInResultInfo>?) { done = !result.isNullOrEmpty() }
                override fun onApiProcessFailure(error: StampApiError) = Unit
                override fun onFailure(exception: Exception) = Unit
            })
        // The result arrives through the listener, and settle(10) lets it run before done is read.
        AppDriver.settle(10)
        assertTrue("check-in at $code failed", done)
    }

    private fun dialogTexts() = AppDriver.texts(AppDriver.dialog()!!.window!!.decorView)

    @Test
    fun stampRallyRouteListsTheRalliesAndATapOpensItsDetail() {
        val list = open("stamp_rally")
        assertTrue(list is StampRallyListWithGpsActivity)
        val listView = findView<ListView>(list.window.decorView)!!
        assertEquals(listOf("駅めぐりラリー"), (0 until listView.adapter.count).map { listView.adapter.getItem(it).toString() })

        // The detail start is only recorded, so the rally id is read from the intent's
        // stampRallyId extra.
        listView.performItemClick(listView.getChildAt(0), 0, 0)
        val detail = shadowOf(list).nextStartedActivity
        assertEquals(StampRallyDetailWithGpsActivity::class.java.name, detail.component!!.className)
        assertEquals(2, detail.getIntExtra("stampRallyId", 0))
    }

    @Test
    fun rallyDetailShowsStampsPrizesAndButtons() {
        val detail = open("stamp_rally:2", "RALLY-1")
        assertTrue(detail is StampRallyDetailWithGpsActivity)
        val texts = AppDriver.texts(detail)
        // One visit gives the count 1 against 3, shown as the two texts 1 and / 3.
        assertTrue(texts.toString(), texts.containsAll(listOf("駅めぐりラリー", "1", "/ 3", "3店舗をめぐろう", "チェックイン", "スポット一覧")))
        // With one stamp, the 2-stamp prize shows the exchange label but its button is disabled.
        val prize = prizeButton(detail, "2店舗達成 50ポイント (2)")
        assertEquals("交換する", prize.text)
        assertFalse(prize.isEnabled)
        // The auto-exchanged prize has no button.
        assertEquals(View.GONE, prizeButton(detail, "ラリー達成 300円引き (3)").visibility)
    }

    @Test
    fun spotListMarksVisitedSpotsOnTheMapAndInTheList() {
        val detail = open("stamp_rally:2", "RALLY-2")
        detail.findViewById<View>(R.id.button_spot_list).performClick()
        // follow must return a started activity, hence the !!.
        val spots = AppDriver.follow(detail)!!
        assertTrue(spots is BasicStampRallySpotListViewActivity)

        val listView = findView<ListView>(spots.window.decorView)!!
        assertEquals(listOf("新宿店", "✓ 渋谷店", "横浜店"), (0 until listView.adapter.count).map { listView.adapter.getItem(it).toString() })
        var map: GoogleMap? = null
        findView<MapView>(spots.window.decorView)!!.getMapAsync { map = it }
        // The map is read right after getMapAsync with no settle, so map!! relies on the callback
        // having run by then. associate keys the markers by title, and a repeated title would keep
        // only its last icon.
        val markers = map!!.markers.associate { it.title to it.icon!!.resourceId }
        // Only the Shibuya spot, visited through RALLY-2, carries the visited marker icon.
        assertEquals(
            mapOf(
                "新宿店" to R.drawable.ma_stamprally_spot_list_marker_not_visited,
                "渋谷店" to R.drawable.ma_stamprally_spot_list_marker_visited,
                "横浜店" to R.drawable.ma_stamprally_spot_list_marker_not_visited,
            ),
            markers
        )
    }

    @Test
    fun checkInByQrNeedsTheLocation() {
        // The rally checks in with QR code plus GPS: refusing the location refuses the check-in.
        val detail = open("stamp_rally:2")
        detail.findViewById<View>(R.id.button_check_in).performClick()
        // The QR code is scanned after tapping check-in, and no location has been granted in this
        // test.
        CodeReaderDriver.scan(detail, "RALLY-1")
        // The check-in waits for the user's answer to the location request.
        assertNull(AppDriver.dialog())
        // Refusing the location request makes the check-in fail with the location error.
        CodeReaderDriver.answerPermissions(detail, grant = false)

        assertTrue(dialogTexts().containsAll(listOf("チェックインできませんでした", "位置情報を取得できませんでした")))
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // After the failure dialog closes, the stamp count is still 0.
        assertTrue(AppDriver.texts(detail).contains("0"))
    }

    @Test
    fun checkInByQrWithTheLocationAddsTheStampAndShowsThePrize() {
        // The last check point completes the rally: its auto-exchanged prize shows in the check-in dialog.
        val detail = open("stamp_rally:2", "RALLY-1", "RALLY-3")
        // The location is granted only here, and the class has no @After, so this test forgets the
        // location itself at its end.
        ShopScreens.deviceAt()
        detail.findViewById<View>(R.id.button_check_in).performClick()
        CodeReaderDriver.scan(detail, "RALLY-2")
        AppDriver.settle()

        // The cast to the AppCompat AlertDialog gives access to its list, whose first item is the
        // auto-exchanged completion prize.
        val dialog = AppDriver.dialog() as androidx.appcompat.app.AlertDialog
        assertTrue(dialogTexts().toString(), dialogTexts().contains("チェックインしました"))
        assertEquals("ラリー達成 300円引き", dialog.listView.adapter.getItem(0))
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        AppDriver.settle()
        // After the dialog closes, the detail shows all three stamps.
        assertTrue(AppDriver.texts(detail).toString(), AppDriver.texts(detail).containsAll(listOf("3", "/ 3")))
        ShopScreens.forgetLocation()
    }

    @Test
    fun exchangingAPrizeShowsSuccessAndTheRefetchedRally() {
        // Two visits are enough to enable the 2-stamp prize.
        val detail = open("stamp_rally:2", "RALLY-1", "RALLY-3")
        prizeButton(detail, "2店舗達成 50ポイント (2)").performClick()
        assertTrue(dialogTexts().containsAll(listOf("特典交換", "特典と交換しますか？")))
        // The confirmation leads to a success dialog naming the prize. After that dialog closes,
        // the refetched rally shows the button as exchanged and disabled.
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("交換しました", "2店舗達成 50ポイント")))
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        val exchanged = prizeButton(detail, "2店舗達成 50ポイント (2)")
        assertEquals("交換済み", exchanged.text)
        assertFalse(exchanged.isEnabled)
    }

    @Test
    fun cancellingTheExchangeLeavesThePrizeExchangeable() {
        val detail = open("stamp_rally:2", "RALLY-1", "RALLY-2")
        prizeButton(detail, "2店舗達成 50ポイント (2)").performClick()
        // Answering no leaves the prize untouched, and it stays enabled with the two stamps from
        // RALLY-1 and RALLY-2.
        AppDriver.clickDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(prizeButton(detail, "2店舗達成 50ポイント (2)").isEnabled)
    }
}
