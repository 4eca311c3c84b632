/*
 * Walks a new member through registration and checks the result. authenticate from
 * InputAuthenticationCodeTest passes the code screen with an initial password; the registration
 * screen then gets a new password, names, kana and a birthday chosen in the date picker. After
 * register is tapped the main screen must open as a member, with the member id, a zero balance, an
 * access token and the registration prize coupon all present.
 */
package com.pelsalin.chain.tac01000.view.register

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.view.auth.InputAuthenticationCodeTest
import com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationTest
import com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationTest.Companion.CARD
import com.pelsalin.chain.tac01000.view.auth.SelectMemberTypeTest.Companion.followScreen
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.coupon.NautilusCoupon
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * U6: member registration: password, names, kana and the birthday picker; member_update, then
 * member_auth by the app's CID, balance, the registration prize coupon (K8), and the main screen as a member.
 */
@RunWith(RobolectricTestRunner::class)
class RegisterMemberInformationTest {

    /**
     * Application context through which LoginUserUtil's stored login state is read.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * resetMember(CARD) runs before and after each test, so every run starts from, and leaves, the
     * same state for CARD.
     */
    @Before
    @After
    fun restoreMember() = InputAuthenticationInformationTest.resetMember(CARD)

    @Test
    fun registrationLogsTheMemberInAndOpensTheMainScreen() {
        // rightCode true means the authentication code is accepted and the flow continues to
        // registration.
        val code = InputAuthenticationCodeTest.authenticate(rightCode = true, password = "init5678")
        val register = followScreen(code)!!
        // The password fields must be visible here, because registering sets a new password.
        assertEquals(View.VISIBLE, register.findViewById<View>(R.id.register_member_password_layout).visibility)
        register.findViewById<EditText>(R.id.register_member_password_edit_text).setText("newpass99")
        register.findViewById<EditText>(R.id.register_member_confirm_password_edit_text).setText("newpass99")
        register.findViewById<EditText>(R.id.register_member_last_name_edit_text).setText("田中")
        register.findViewById<EditText>(R.id.register_member_first_name_edit_text).setText("太郎")
        register.findViewById<EditText>(R.id.register_member_last_name_kana_edit_text).setText("タナカ")
        register.findViewById<EditText>(R.id.register_member_first_name_kana_edit_text).setText("タロウ")
        val birthday = register.findViewById<TextView>(R.id.register_member_name_birthday_text_view)
        birthday.performClick()
        AppDriver.settle()
        (AppDriver.dialog() as DatePickerDialog).updateDate(1985, 3, 12)
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("1985/04/12", birthday.text.toString())

        register.findViewById<View>(R.id.register_member_register_button).performClick()
        // Settling lets member_update, then member_auth, run before the next screen is checked.
        AppDriver.settle()

        val main = followScreen(register)
        assertTrue(main is MainActivity)
        assertTrue(register.isFinishing)
        val user = LoginUserUtil()
        assertEquals(CARD, user.getUserData(app, "pref_key_member_id"))
        // A newly registered member's balance is stored as 0.
        assertEquals("0", user.getUserData(app, "pref_key_balance_total"))
        assertTrue(user.getAccessToken(app).isNotEmpty())
        // The top tab shows the member card, not the guest's login buttons.
        assertEquals(View.VISIBLE, main!!.findViewById<View>(R.id.top_login_layout).visibility)
        // K8: the registration issued the stand-in's registration gift (prize coupon 401) to this device.
        assertTrue(runBlocking { NautilusCoupon.getPrizeCouponList() }.any { it.couponId == 401 })
    }
}
