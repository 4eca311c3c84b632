/*
 * Drives the authentication-code screen end to end. The helpers of
 * InputAuthenticationInformationTest reach the code screen for the seed card, then a code and a
 * password are typed and the button is tapped. With the mailed code, the screen finishes and opens
 * member registration, passing the login ID, code, password-update flag and mail address as
 * extras. With a wrong code, an error dialog shows and the screen stays open. Each test starts
 * from the member as the server resets it, because a successful login changes that member.
 */
package com.pelsalin.chain.tac01000.view.auth

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationTest.Companion.CARD
import com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationTest.Companion.MAIL
import com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationTest.Companion.dialogMessage
import com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationTest.Companion.mailedCode
import com.pelsalin.chain.tac01000.view.register.RegisterMemberInformationActivity
import com.pelsalin.chain.tac01000.view.auth.SelectMemberTypeTest.Companion.followScreen
import com.pelsalin.chain.tac01000.view.auth.SelectMemberTypeTest.Companion.nextScreen
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** U5: the mailed authentication code and the card's password log in (PointTactix member_login), then registration opens. */
@RunWith(RobolectricTestRunner::class)
class InputAuthenticationCodeTest {

    /**
     * Resets CARD on the server before each test, so a login made by an earlier test cannot change
     * what this one sees.
     */
    @Before
    fun restoreMember() = InputAuthenticationInformationTest.resetMember(CARD)

    @Test
    fun mailedCodeAndInitialPasswordOpenRegistration() {
        val code = authenticate(rightCode = true, password = "init5678")

        // followScreen returns null when nothing was started, so the !! fails the test here if
        // authentication did not open a next screen.
        val register = followScreen(code)!!
        assertEquals(RegisterMemberInformationActivity::class.java.name, register.javaClass.name)
        assertTrue(code.isFinishing)
        assertEquals(CARD, register.intent.getStringExtra("extra_key_member_login_id"))
        assertEquals(mailedCode(CARD), register.intent.getStringExtra("extra_key_member_login_auth_code"))
        // The test expects a password-update flag of "1" after a login with the password
        // "init5678".
        assertEquals("1", register.intent.getStringExtra("extra_key_member_login_password_update_flag"))
        assertEquals(MAIL, register.intent.getStringExtra("extra_key_mail_address"))
    }

    @Test
    fun aWrongCodeShowsTheError() {
        val code = authenticate(rightCode = false, password = "init5678")

        val app = RuntimeEnvironment.getApplication()
        // The dialog shows the localized error message and the server's error code, joined by a
        // newline.
        assertEquals(app.getString(R.string.dialog_message_member_login_password_auth_code_error) + "\n6002-E07", dialogMessage())
        assertNull(nextScreen(code))
        assertFalse(code.isFinishing)
    }

    /**
     * Other tests of the flow import authenticate from here so they can start past this screen.
     */
    companion object {
        /**
         * From the launcher to authentication info (see InputAuthenticationInformationTest), sent
         * for the seed's unregistered card, then on the code screen the mailed code (or, unless
         * [rightCode], one that differs from it) and [password] typed and authenticate tapped.
         */
        fun authenticate(rightCode: Boolean, password: String): Activity {
            val info = InputAuthenticationInformationTest.sendAuthenticationInformation(CARD, MAIL)
            val code = followScreen(info)!!
            val mailed = mailedCode(CARD)
            // A wrong code is built by moving each digit up by one, with 9 wrapping to 0. Every
            // digit then differs from the mailed one and the length stays the same; for example,
            // 123459 becomes 234560.
            val typed = if (rightCode) mailed else mailed.map { if (it == '9') '0' else it + 1 }.joinToString("")
            code.findViewById<EditText>(R.id.input_auth_code_auth_code_edit_text).setText(typed)
            code.findViewById<EditText>(R.id.input_auth_code_password_edit_text).setText(password)
            code.findViewById<View>(R.id.input_auth_code_auth_button).performClick()
            // The caller reads the dialog or the next started screen as soon as this returns, so
            // settle runs first.
            AppDriver.settle()
            return code
        }
    }
}
