/*
 * Robolectric tests that open the app's stamp-card screens through AppDriver routes and check what
 * they show. The helper checkInBefore spends check-ins at card 1 by calling NautilusStamp.checkIn
 * directly. The helper checkInByQr goes through the detail screen's check-in button, a
 * CodeReaderDriver scan and a refused location request. Assertions read the screen and the current
 * dialog via AppDriver.texts and AppDriver.dialog. The order of calls decides what the card shows:
 * stamps spent before a detail is opened appear in its first fetch.
 */
package com.seldedex.ma2.stamp_ui

import android.app.Activity
import android.content.DialogInterface
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.app.StampCardDetailWithGpsActivity
import com.seldedex.ma2.app.StampCardListWithGpsActivity
import com.seldedex.ma2.code_reader.CodeReaderDriver
import com.seldedex.ma2.code_reader.findView
import com.seldedex.ma2.code_reader.prizeButton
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

/** Stamp cards (P1-P4) from the routes "stamp" and "stamp:ID", against the stand-in's card 1 (codes STAMP-A1/A2, 3 check-ins a day). */
@RunWith(RobolectricTestRunner::class)
class StampCardTest {

    /** Checks in [times] at card 1 as the app's check-in does (device 1, QR code). */
    private fun checkInBefore(times: Int) {
        // Each round passes only when onSuccess receives a non-empty list; the failure callbacks
        // leave done false, so the message names the round, counted from 1 (times = 3 can fail as
        // "check-in 3 failed").
        repeat(times) {
            var done = false
            NautilusStamp.checkIn(1, 1, StampCheckInDeviceInfo("STAMP-A2", null, StampCheckInDeviceType.QR_CODE),
                object : NautilusStamp.CheckInStampResponseListener {
                    override fun onSuccess(result: List<CheckInResultInfo>?) { done = !result.isNullOrEmpty() }
                    override fun onApiProcessFailure(error: StampApiError) = Unit
                    override fun onFailure(exception: Exception) = Unit
                })
            // done is read only after AppDriver.settle(10) has run.
            AppDriver.settle(10)
            assertTrue("check-in ${it + 1} failed", done)
        }
    }

    /**
     * Finds a Button whose text equals the given text exactly; when none matches, the error lists
     * the screen's texts so the failure shows what was there.
     */
    private fun button(activity: Activity, text: String) =
        findView<Button>(activity.window.decorView) { it.text.toString() == text } ?: throw AssertionError("no button $text in ${AppDriver.texts(activity)}")

    /** Scans [code] from the check-in button; the user then refuses the location the app asks for. */
    private fun checkInByQr(detail: Activity, code: String) {
        // The order matters: the tap opens the reader, the scan hands it the code, and only then
        // is the location request answered.
        button(detail, "チェックイン").performClick()
        CodeReaderDriver.scan(detail, code)
        // The check-in waits for the user's answer to the location request.
        assertNull(AppDriver.dialog())
        // The tests that follow still get the check-in's result dialog after this refusal, so the
        // check-in goes on without a location.
        CodeReaderDriver.answerPermissions(detail, grant = false)
    }

    @Test
    fun stampRouteListsTheCardsAndATapOpensItsDetail() {
        val list = AppDriver.openPath("stamp")
        assertTrue(list is StampCardListWithGpsActivity)
        val listView = findView<ListView>(list.window.decorView)!!
        // The adapter must hold exactly one card, compared through each item's toString.
        assertEquals(listOf("来店スタンプ"), (0 until listView.adapter.count).map { listView.adapter.getItem(it).toString() })

        // Robolectric only records the started activity, so the test checks the recorded intent; a
        // missing extra would read as the default 0 and fail against 1.
        listView.performItemClick(listView.getChildAt(0), 0, 0)
        val detail = shadowOf(list).nextStartedActivity
        assertEquals(StampCardDetailWithGpsActivity::class.java.name, detail.component!!.className)
        assertEquals(1, detail.getIntExtra("stampCardId", 0))
    }

    @Test
    fun cardDetailShowsProgressPrizesAndCheckIn() {
        val detail = AppDriver.openPath("stamp:1")
        assertTrue(detail is StampCardDetailWithGpsActivity)
        val texts = AppDriver.texts(detail)
        // "0 / 5" is the progress before any check-in on this card.
        assertTrue(texts.toString(), texts.containsAll(listOf("来店スタンプ", "0 / 5", "ご来店ごとにスタンプ1つ", "特典")))
        // Auto-exchanged prizes have no button; the others wait for their stamps.
        assertEquals(1, findView<LinearLayout>(detail.window.decorView) { (it.getChildAt(0) as? TextView)?.text == "初回来店 10ポイント (1)" }!!.childCount)
        val coupon = prizeButton(detail, "300円引きクーポン (3)")
        assertEquals("交換する", coupon.text)
        // The coupon needs 3 stamps, so at 0 it shows its label but is disabled.
        assertFalse(coupon.isEnabled)
        assertTrue(button(detail, "チェックイン").isShown)
    }

    @Test
    fun checkInByQrAddsAStampAndShowsTheAutoPrize() {
        val detail = AppDriver.openPath("stamp:1")
        checkInByQr(detail, "STAMP-A1")

        val dialog = AppDriver.dialog()!!
        assertTrue(AppDriver.texts(dialog.window!!.decorView).containsAll(listOf("特典を獲得しました", "初回来店 10ポイント")))
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // After the prize dialog is closed, the detail's progress has moved from 0 to 1 of 5.
        assertTrue(AppDriver.texts(detail).toString(), AppDriver.texts(detail).contains("1 / 5"))
    }

    @Test
    fun checkInBeyondTheDailyLimitShowsTheIntervalError() {
        // Opened first, then 3 check-ins use up the daily limit of 3, so the QR check-in that
        // follows is the fourth and must be refused.
        val detail = AppDriver.openPath("stamp:1").also { checkInBefore(3) }
        checkInByQr(detail, "STAMP-A1")

        val texts = AppDriver.texts(AppDriver.dialog()!!.window!!.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("チェックインできませんでした", "しばらく時間をおいてから再度チェックインしてください")))
    }

    @Test
    fun exchangingAPrizeShowsSuccessAndTheRefetchedCard() {
        val main = AppDriver.launchToMain()
        // Check-ins come before the detail opens, so the card fetched on opening already shows 3 /
        // 5 and the 3-stamp coupon is enabled.
        checkInBefore(3)
        val detail = AppDriver.navigate(main, "stamp:1")
        assertTrue(AppDriver.texts(detail).contains("3 / 5"))

        prizeButton(detail, "300円引きクーポン (3)").performClick()
        // The confirmation dialog is read only after settle.
        AppDriver.settle()
        assertTrue(AppDriver.texts(AppDriver.dialog()!!.window!!.decorView).contains("特典と交換しますか？"))
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        val success = AppDriver.texts(AppDriver.dialog()!!.window!!.decorView)
        assertTrue(success.toString(), success.containsAll(listOf("交換しました", "特典と交換しました")))
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // The button is looked up again after the success dialog, so it reflects the card as
        // refetched: marked exchanged and disabled.
        val exchanged = prizeButton(detail, "300円引きクーポン (3)")
        assertEquals("交換済み", exchanged.text)
        assertFalse(exchanged.isEnabled)
    }
}
