/*
 * Drives the app under Robolectric to check what choosing the drugstore tab does for a logged-in
 * member, a guest, and a member whose data is stored but who has no tokens, and what the drugstore
 * fragment's two buttons start. Each test launches the main screen through AppDriver and acts on
 * views. It then pops the next started intent from the activity's shadow and compares it with the
 * expected one. logIn fills the stored login state first so the tab sees a member. healthCarePage
 * rebuilds the expected URL from whatever token is stored when it is called.
 */
package com.pelsalin.chain.tac01000.view.drugstore

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberAuthResponse
import com.pelsalin.chain.tac01000.common.CreateSdCryptographyUtil
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.logic.MemberAuthLogic
import com.pelsalin.chain.tac01000.view.favoriteshop.CreateSDFavoriteShopListActivity
import com.pelsalin.chain.tac01000.view.login.CreateSdLoginActivity
import com.pelsalin.chain.tac01000.view.prescriptionshop.CreateSDPrescriptionShopActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.app.MainActivity
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The drugstore tab (O1) and the drugstore screen (O2): a member's health-care page after the
 * token refresh, a guest's search-shop dialog, re-authorisation; sending a prescription and the
 * online pharmacy.
 */
@RunWith(RobolectricTestRunner::class)
class DrugstoreTest {

    /**
     * Shared application context: LoginUserUtil reads and writes the login state through it, so
     * state written here is what the screens see.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** Logs member 9820000000017 in by mail (member_auth) and stores it as the login screen does. */
    private fun logIn() {
        // Set only by the success callback, which arrives later, so the loop below polls it.
        var done = false
        MemberAuthLogic(app).executeMemberAuth("9820000000017", "hanako@example.com", "pass1234", object : MemberAuthLogic.MemberAuthCallback {
            override fun onLoginSuccess(response: MemberAuthResponse) {
                // The stored member id here becomes the cid that healthCarePage encrypts, and the
                // saved access token is the one the tab is expected to replace.
                LoginUserUtil().saveUserData(app, response.ID, response.TP, response.C_TM)
                LoginUserUtil().createCommonCode(app)
                LoginUserUtil().saveToken(app, response.ACS_TOKEN, response.RFR_TOKEN)
                done = true
            }
            // Both the network-error and failure paths throw, so a refused login fails the test
            // instead of silently leaving done false.
            override fun onNetworkError() = throw AssertionError("network error")
            override fun onFailure(errorMessage: String) = throw AssertionError(errorMessage)
        })
        // Settles at most 50 rounds of AppDriver.settle(5) and does nothing more once done is
        // true; assertTrue then fails if the callback never came.
        repeat(50) { if (!done) AppDriver.settle(5) }
        assertTrue(done)
    }

    private fun MainActivity.selectTab(index: Int) {
        val nav = findViewById<BottomNavigationView>(R.id.home_navigation)
        // Setting selectedItemId runs the navigation's selection handling as a tap would, and
        // settle lets the work it starts finish; index is a menu position, so 2 is the third item.
        nav.selectedItemId = nav.menu.getItem(index).itemId
        AppDriver.settle()
    }

    private fun MainActivity.selectedTab(): Int {
        val nav = findViewById<BottomNavigationView>(R.id.home_navigation)
        // single throws unless exactly one menu item carries the selected id; the result is that
        // item's position, e.g. 0 for the first tab.
        return (0 until nav.menu.size()).single { nav.menu.getItem(it).itemId == nav.selectedItemId }
    }

    /**
     * Expected URL: the member id encrypted by encryptForMedicineNote, URL-encoded as UTF-8, then
     * the access token stored at call time, so it must be built after the tab has refreshed the
     * token.
     */
    private fun healthCarePage(memberId: String) =
        "https://drugstore.example/?cid=" +
            URLEncoder.encode(CreateSdCryptographyUtil(app).encryptForMedicineNote(memberId), "UTF-8") +
            "&token=" + LoginUserUtil().getAccessToken(app)

    @Test
    fun memberOpensTheHealthCarePageWithARefreshedToken() {
        val main = AppDriver.launchToMain()
        logIn()
        // Token issued by member_auth, kept to show that opening the tab replaces it.
        val issued = LoginUserUtil().getAccessToken(app)

        main.selectTab(2)
        // nextStartedActivity removes the oldest recorded intent, so each call checks the next
        // activity started.
        val page = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The Custom Tabs session extra shows the page opens in a custom tab, not a plain browser
        // view.
        assertTrue(page.hasExtra("android.support.customtabs.extra.SESSION"))
        assertNotEquals(issued, LoginUserUtil().getAccessToken(app))
        assertEquals(healthCarePage("9820000000017"), page.dataString)

        // Back from the page, the top tab shows again.
        AppDriver.background()
        AppDriver.foreground(main)
        assertEquals(0, main.selectedTab())
    }

    @Test
    fun guestIsAskedToSearchAShop() {
        val main = AppDriver.launchToMain()
        main.selectTab(2)
        // A guest gets a dialog instead of a page; its message is searched for among all texts
        // under the dialog's decor view.
        assertTrue(AppDriver.texts(AppDriver.dialog()!!.window!!.decorView).contains(main.getString(R.string.dialog_message_drugstore_require_login)))
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(CreateSDFavoriteShopListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun memberWithoutTokensReauthorisesThenSeesThePage() {
        // Only user data and the common code are stored and saveToken is never called, so the
        // member is known but holds no tokens.
        LoginUserUtil().saveUserData(app, "9820000000017", "1250", "2026/12/17 09:30:00")
        LoginUserUtil().createCommonCode(app)
        val main = AppDriver.launchToMain()
        main.selectTab(2)
        val login = shadowOf(main).nextStartedActivity
        assertEquals(CreateSdLoginActivity::class.java.name, login.component!!.className)
        // The login intent must carry the boolean extra DbKtPT9HHmp4 set to true; the false
        // default makes the assertion fail if the extra is missing.
        assertTrue(login.getBooleanExtra("DbKtPT9HHmp4", false))

        // The login screen (U2's re-authorisation mode) takes the stored member's password, logs
        // in again and flags the success before it closes.
        val screen = AppDriver.start(login)
        screen.findViewById<EditText>(R.id.login_id_edit_password).setText("pass1234")
        screen.findViewById<View>(R.id.login_login_button).performClick()
        AppDriver.settle()
        // isFinishing shows the login screen closed itself after a successful re-login.
        assertTrue(screen.isFinishing)
        AppDriver.background()
        AppDriver.foreground(main)
        // Coming back to the main screen starts the page, built with the token the re-login
        // stored.
        assertEquals(healthCarePage("9820000000017"), shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun drugstoreScreenSendsPrescriptionsAndOpensTheOnlinePharmacy() {
        val main = AppDriver.launchToMain()
        val fragment = DrugstoreFragment.newInstance()
        // The fragment is added straight onto the content view, so its buttons are exercised
        // without going through the tab.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        AppDriver.settle()

        fragment.requireView().findViewById<android.view.View>(R.id.send_prescription_button).performClick()
        assertEquals(CreateSDPrescriptionShopActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        fragment.requireView().findViewById<android.view.View>(R.id.clinics_button).performClick()
        val pharmacy = shadowOf(main).nextStartedActivity
        // The online pharmacy opens in a custom tab at a fixed address, with no member data in it.
        assertEquals("https://clinics.example/", pharmacy.dataString)
        assertTrue(pharmacy.hasExtra("android.support.customtabs.extra.SESSION"))
    }
}
