/*
 * Checks the login screen end to end. logIn walks from the member-type selection to the login
 * screen, types the credentials and taps login. The tests then read the dialog, the next screen
 * and what LoginUserUtil stored. followScreen and nextScreen come from SelectMemberTypeTest and
 * are expected to give the activity started by the given one, or null. A success must leave the
 * member id, balance and a token stored; each failure checked here must leave the member id empty.
 */
package com.pelsalin.chain.tac01000.view.login

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.view.auth.SelectMemberTypeTest
import com.pelsalin.chain.tac01000.view.auth.SelectMemberTypeTest.Companion.followScreen
import com.pelsalin.chain.tac01000.view.auth.SelectMemberTypeTest.Companion.nextScreen
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** U2: login by card number and password (PointTactix member_auth), prepaid balance (ValueTactix), main screen. */
@RunWith(RobolectricTestRunner::class)
class CreateSdLoginTest {

    private val app = RuntimeEnvironment.getApplication()

    /** From the launcher through the member-type selection to the login screen, where [id] and [password] are typed and login tapped. */
    private fun logIn(id: String, password: String): Activity {
        val selection = SelectMemberTypeTest.openMemberTypeSelection()
        selection.findViewById<View>(R.id.select_member_login_button).performClick()
        // !! fails right here if the member-type selection started no screen.
        val login = followScreen(selection)!!
        login.findViewById<EditText>(R.id.login_id_edit_text).setText(id)
        login.findViewById<EditText>(R.id.login_id_edit_password).setText(password)
        login.findViewById<View>(R.id.login_login_button).performClick()
        // Settling lets the login request and its result handling run before the caller inspects
        // dialogs or screens.
        AppDriver.settle()
        return login
    }

    private fun dialogMessage(): String =
        AppDriver.dialog()!!.findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun cardNumberAndPasswordLandOnTheMainScreenAsAMemberWithBalance() {
        val login = logIn("9820000000017", "pass1234")

        // Passes only when no dialog shows; if one did, its message would be the non-null value in
        // the failure report.
        assertNull(AppDriver.dialog()?.let { dialogMessage() })
        val main = followScreen(login)
        assertTrue(main is MainActivity)
        assertTrue(login.isFinishing)
        val user = LoginUserUtil()
        assertEquals("9820000000017", user.getUserData(app, "pref_key_member_id"))
        // Balance totals are stored as strings, here 3000 for this member.
        assertEquals("3000", user.getUserData(app, "pref_key_balance_total"))
        assertTrue(user.getAccessToken(app).isNotEmpty())
        // The top tab shows the member card, not the guest's login buttons.
        assertEquals(View.VISIBLE, main!!.findViewById<View>(R.id.top_login_layout).visibility)
    }

    @Test
    fun wrongPasswordShowsTheServersErrorAndTooShortOneTheValidationDialog() {
        val login = logIn("9820000000017", "wrong1234")
        // The server's message and its error code, joined by a newline, appear as the dialog text
        // unchanged.
        assertEquals("カード番号またはパスワードが正しくありません\n6006-E05", dialogMessage())
        assertNull(nextScreen(login))
        // An empty string, not null, is what getUserData gives when no member is stored.
        assertEquals("", LoginUserUtil().getUserData(app, "pref_key_member_id"))
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        // No settle follows the click, so the validation dialog must appear on the click itself,
        // before any request could complete.
        login.findViewById<EditText>(R.id.login_id_edit_password).setText("pass")
        login.findViewById<View>(R.id.login_login_button).performClick()
        assertEquals(app.getString(R.string.dialog_message_login_password_validation_error), dialogMessage())
    }

    @Test
    fun anotherCardThanTheOneLoggedOutOnThisDeviceShowsTheReinstallDialog() {
        // A member who logged in and out here before (the backup of the ID outlives logout).
        LoginUserUtil().saveUserData(app, "9830000000025", "300", "")
        // Saving and then deleting leaves no member stored, but the backup of 9830000000025 is
        // still there, so logging in with a different card is refused.
        LoginUserUtil().deleteUserData(app)

        val login = logIn("9820000000017", "pass1234")

        assertEquals(app.getString(R.string.dialog_message_reinstall_application), dialogMessage())
        assertNull(nextScreen(login))
        assertEquals("", LoginUserUtil().getUserData(app, "pref_key_member_id"))
    }
}
