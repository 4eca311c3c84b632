/*
 * Covers the member-card half of the top screen launched by AppDriver.launchToMain. Most tests
 * first store a member with TopTab.member: a card number, the stored points, and when those points
 * were fetched (TopTab.fresh, TopTab.nineOClock or TopTab.STALE). The launch reads that state and
 * decides whether to reload points and balance. Each test then reads views through TopTab, follows
 * the intents it records, and checks what LoginUserUtil keeps in preferences afterwards, such as
 * tokens, the member id and the card-less registration time.
 */
package com.pelsalin.chain.tac01000.view.top

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.provider.Settings
import android.widget.ImageView
import com.pelsalin.chain.tac01000.common.CreateSdCryptographyUtil
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.view.auth.SelectMemberTypeActivity
import com.pelsalin.chain.tac01000.view.top.TopTab.app
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.identify.NautilusIdentify
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** T1-T5: guest or member layout, the member card, the points after 09:00, the balance, the hashed links. */
@RunWith(RobolectricTestRunner::class)
class TopMemberCardTest {

    @Test
    fun guestSeesLoginAndRegistration() {
        val main = AppDriver.launchToMain()
        assertTrue(TopTab.visible(main, R.id.top_not_login_layout))
        assertFalse(TopTab.visible(main, R.id.top_login_layout))
        TopTab.started(main)
        TopTab.click(main, R.id.top_login_button)
        assertEquals(SelectMemberTypeActivity::class.java.name, TopTab.started(main).single().component?.className)
    }

    @Test
    fun memberCardShowsNumberPinPointsAndBarcode() {
        TopTab.member("9820000000017", "1250", TopTab.fresh())
        // Sets a mid-range system brightness, so later checks can tell the card's full brightness
        // apart from the user's setting.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
        val main = AppDriver.launchToMain()
        assertTrue(TopTab.visible(main, R.id.top_login_layout))
        assertFalse(TopTab.visible(main, R.id.top_not_login_layout))
        assertEquals("9820000000017", TopTab.text(main, R.id.top_login_card_number))
        assertEquals("270124", TopTab.text(main, R.id.top_login_pin_number))
        // The stored points "1250" are shown with a thousands separator.
        assertEquals("1,250", TopTab.text(main, R.id.top_login_point_balance))
        // The clock is live, so only its HH:mm:ss format is checked.
        assertTrue(TopTab.text(main, R.id.top_login_time_text).matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
        assertNotNull((TopTab.view(main, R.id.top_login_barcode_image) as ImageView).drawable)

        TopTab.click(main, R.id.top_login_detail_button)
        assertTrue(TopTab.visible(main, R.id.top_login_detail_layout))

        TopTab.click(main, R.id.btn_light)
        // btn_light overrides the window to full brightness, 1f.
        assertEquals(1f, main.window.attributes.screenBrightness)
        TopTab.click(main, R.id.top_login_barcode_image)
        // Tapping the barcode restores -1f, the WindowManager value meaning the user's own
        // brightness setting applies.
        assertEquals(-1f, main.window.attributes.screenBrightness)

        TopTab.click(main, R.id.top_card_number_copy_button)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("9820000000017", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(AppDriver.texts(main).contains(app.getString(R.string.top_number_copy_message)))

        // The raised brightness lasts while the card shows: another tab has the user's brightness.
        TopTab.click(main, R.id.btn_light)
        TopTab.selectTab(main, 1)
        assertEquals(-1f, main.window.attributes.screenBrightness)
    }

    @Test
    fun pointsFetchedBeforeNineAreReloadedWithTheBalance() {
        // Points stored as "0" and fetched before nine (nineOClock(-1)) are reloaded at launch.
        // That gives 1,250 points and a 3,000 balance, and the stored fetch time moves past the
        // old one.
        TopTab.member("9820000000017", "0", TopTab.nineOClock(-1))
        val main = AppDriver.launchToMain()
        assertEquals("1,250", TopTab.text(main, R.id.top_login_point_balance))
        assertEquals("3,000", TopTab.text(main, R.id.top_login_hippo_balance))
        assertTrue(LoginUserUtil().getUserData(app, "pref_key_point_get_datetime") > TopTab.nineOClock(-1))
    }

    @Test
    fun pointsFetchedAfterNineAreShownAsStored() {
        // Points fetched after nine are shown as stored, "77", without a reload.
        TopTab.member("9820000000017", "77", TopTab.nineOClock(1))
        val main = AppDriver.launchToMain()
        assertEquals("77", TopTab.text(main, R.id.top_login_point_balance))
    }

    @Test
    fun pointsComeWithARenewedAccessToken() {
        TopTab.member("9820000000017", "0", TopTab.STALE)
        // The tokens the login screen keeps after member_auth.
        com.pelsalin.chain.tac01000.logic.MemberAuthLogic(app).executeMemberAuth("9820000000017", "hanako@example.com", "pass1234",
            object : com.pelsalin.chain.tac01000.logic.MemberAuthLogic.MemberAuthCallback {
                // Saves the access and refresh tokens from the login response. The failure
                // callbacks throw, so any login failure fails the test.
                override fun onLoginSuccess(response: com.pelsalin.chain.tac01000.api.pointtactix.response.MemberAuthResponse) =
                    LoginUserUtil().saveToken(app, response.ACS_TOKEN, response.RFR_TOKEN)
                override fun onFailure(errorMessage: String) = throw AssertionError(errorMessage)
                override fun onNetworkError() = throw AssertionError("network")
            })
        AppDriver.settle()
        val refresh = LoginUserUtil().getRefreshToken(app)
        assertTrue(refresh.isNotEmpty())

        val main = AppDriver.launchToMain()
        assertEquals("1,250", TopTab.text(main, R.id.top_login_point_balance))
        // With a stale point time and a saved token, the launch reloads the points and renews the
        // tokens, so the refresh token changes.
        assertTrue(LoginUserUtil().getRefreshToken(app).let { it.isNotEmpty() && it != refresh })
    }

    @Test
    fun invalidTokenFallsBackToThePointLookup() {
        TopTab.member("9820000000017", "0", TopTab.STALE)
        // These are tokens the server rejects. Points still load through the point lookup, and the
        // refresh token is cleared to empty.
        LoginUserUtil().saveToken(app, "stale-access", "stale-refresh")
        val main = AppDriver.launchToMain()
        assertEquals("1,250", TopTab.text(main, R.id.top_login_point_balance))
        assertEquals("", LoginUserUtil().getRefreshToken(app))
    }

    @Test
    fun migratedMemberMovesToTheNewCardAndMedicineNotes() {
        TopTab.member("9850000000041", "50", TopTab.STALE)
        val main = AppDriver.launchToMain()
        // The launch replaces the stored member id with the new card number and shows that card's
        // points and balance.
        assertEquals("9870000000066", LoginUserUtil().getUserData(app, "pref_key_member_id"))
        assertEquals("9870000000066", TopTab.text(main, R.id.top_login_card_number))
        assertEquals("420", TopTab.text(main, R.id.top_login_point_balance))
        assertEquals("500", TopTab.text(main, R.id.top_login_hippo_balance))
        // Aidiot holds the replacement: the new id can't replace another one any more (409).
        val crypto = CreateSdCryptographyUtil(app)
        // Both ids are encrypted with encryptForMedicineNote and URI-encoded as the ocid and ncid
        // query values.
        val probe = URL("https://aidiot-api.example/api/patient/replace?ocid=" + Uri.encode(crypto.encryptForMedicineNote("9800000000000"))
                + "&ncid=" + Uri.encode(crypto.encryptForMedicineNote("9870000000066"))).openConnection() as HttpURLConnection
        assertEquals(409, probe.responseCode)
    }

    @Test
    fun withdrawnMemberIsToldAndLoggedOut() {
        // A withdrawn member is shown a dialog. Its positive button clears the member id and shows
        // the guest layout.
        TopTab.member("9840000000033", "0", TopTab.STALE)
        val main = AppDriver.launchToMain()
        assertNotNull(AppDriver.dialog())
        AppDriver.clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE)
        assertEquals("", LoginUserUtil().getUserData(app, "pref_key_member_id"))
        assertTrue(TopTab.visible(main, R.id.top_not_login_layout))
    }

    @Test
    fun balanceReloadButtonFetchesTheBalanceAndWaits() {
        TopTab.member("9820000000017", "1250", TopTab.fresh())
        val main = AppDriver.launchToMain()
        // With fresh points the balance is not fetched at launch, so it shows "-" until the reload
        // button is pressed.
        assertEquals("-", TopTab.text(main, R.id.top_login_hippo_balance))
        TopTab.view(main, R.id.top_login_hippo_balance_reload_button).performClick()
        AppDriver.settle(10)
        assertEquals("3,000", TopTab.text(main, R.id.top_login_hippo_balance))
        // After a reload the button stays disabled until the main looper has idled five more
        // seconds.
        assertFalse(TopTab.view(main, R.id.top_login_hippo_balance_reload_button).isEnabled)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        assertTrue(TopTab.view(main, R.id.top_login_hippo_balance_reload_button).isEnabled)
    }

    @Test
    fun balanceErrorAndCardsWithoutPrepaid() {
        TopTab.member("9820000000017", "0", TopTab.STALE)
        // With this stored PIN the balance fetch fails: an error text shows and the unit label is
        // hidden.
        com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager(app).setString("pref_key_pin_code", "000000")
        val main = AppDriver.launchToMain()
        assertTrue(TopTab.text(main, R.id.top_login_hippo_balance_error).isNotEmpty())
        assertFalse(TopTab.visible(main, R.id.top_login_hippo_balance_unit))

        // A card whose third digit is 0 or 1 has no prepaid money.
        TopTab.member("9810000000018", "10", TopTab.fresh())
        // Resume makes the top screen pick up the member stored just above.
        TopTab.resume(main)
        assertEquals(app.getString(R.string.top_login_hippo_balance_not_prepaid_error), TopTab.text(main, R.id.top_login_hippo_balance_not_prepaid_error))
    }

    @Test
    fun pointExchangeOpensTheHashedUrlAtServerTime() {
        TopTab.member("9820000000017", "1250", TopTab.fresh())
        val main = AppDriver.launchToMain()
        TopTab.started(main)
        TopTab.click(main, R.id.top_point_exchange_button)
        val intent = TopTab.started(main).single()
        assertEquals(app.getString(R.string.top_login_point_exchange_web_title), intent.getStringExtra("extra_key_web_view_title"))
        val url = Uri.parse(intent.getStringExtra("extra_key_web_view_url"))
        assertEquals("point.example", url.host)
        assertEquals("9820000000017", url.getQueryParameter("id"))
        val time = url.getQueryParameter("time")!!
        // time is in epoch seconds, so the device clock in milliseconds is divided by 1000, and
        // the two may differ by less than 120 s.
        assertTrue(Math.abs(time.toLong() - System.currentTimeMillis() / 1000) < 120)
        // The hash must equal TopTab.hash over the card number and that same time string.
        assertEquals(TopTab.hash("9820000000017", time), url.getQueryParameter("hash"))
    }

    @Test
    fun cardLessRegistrationLogsInOnReturn() {
        val main = AppDriver.launchToMain()
        TopTab.started(main)
        TopTab.click(main, R.id.top_register_button)
        val url = TopTab.started(main).single().data!!
        // Without a card, the registration link is keyed by the current cid instead of a card
        // number.
        val cid = NautilusIdentify.getCurrentCId()!!
        assertEquals(cid, url.getQueryParameter("id"))
        assertEquals(TopTab.hash(cid, url.getQueryParameter("time")!!), url.getQueryParameter("hash"))
        // The request time is saved, so a later launch can finish the registration or drop it.
        assertTrue(LoginUserUtil().getCardLessRegistrationDatetimeString(app).isNotEmpty())

        // The user signs up on the member site, then comes back to the app.
        assertEquals(200, (URL(url.toString()).openConnection() as HttpURLConnection).responseCode)
        TopTab.resume(main)
        assertTrue(TopTab.visible(main, R.id.top_login_layout))
        assertTrue(TopTab.text(main, R.id.top_login_card_number).startsWith("989"))
        assertEquals(TopTab.text(main, R.id.top_login_card_number), LoginUserUtil().getUserData(app, "pref_key_member_id"))
    }

    @Test
    fun cardLessRegistrationOlderThan25HoursIsDropped() {
        // This is 25 hours and one minute ago: 25 × 3600 × 1000 ms plus 60,000 ms, just past 25
        // hours.
        val then = Date(System.currentTimeMillis() - 25L * 3600 * 1000 - 60_000)
        // Formatted as yyyyMMddHHmmss in the default locale.
        LoginUserUtil().saveCardLessRegistrationDatetimeString(app, SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(then))
        val main = AppDriver.launchToMain()
        assertTrue(TopTab.visible(main, R.id.top_not_login_layout))
        // The expired time is cleared, and the screen stays logged out.
        assertEquals("", LoginUserUtil().getCardLessRegistrationDatetimeString(app))
    }
}
