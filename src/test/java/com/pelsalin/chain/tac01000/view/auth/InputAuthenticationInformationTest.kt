package com.pelsalin.chain.tac01000.view.auth

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.pelsalin.chain.tac01000.view.auth.SelectMemberTypeTest.Companion.followScreen
import com.pelsalin.chain.tac01000.view.auth.SelectMemberTypeTest.Companion.nextScreen
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppDriver
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** U4: authentication info: the card number and mail address send the K-mail code (PointTactix kmail_response). */
@RunWith(RobolectricTestRunner::class)
class InputAuthenticationInformationTest {

    @Before
    fun restoreMember() = resetMember(CARD)

    @Test
    fun cardAndMailSendTheCodeAndOpenCodeInput() {
        val info = sendAuthenticationInformation(CARD, MAIL)

        val code = followScreen(info)!!
        assertEquals(InputAuthenticationCodeActivity::class.java.name, code.javaClass.name)
        assertEquals(CARD, code.intent.getStringExtra("extra_key_kmail_response_id"))
        assertEquals(MAIL, code.intent.getStringExtra("extra_key_kmail_response_mail"))
        assertEquals(6, mailedCode(CARD).length)
    }

    @Test
    fun aCardOfAnotherIssuerShowsTheValidationDialogAndAnUnknownOneTheServersError() {
        val app = RuntimeEnvironment.getApplication()
        val info = sendAuthenticationInformation("4901234567894", MAIL)
        assertEquals(app.getString(R.string.dialog_message_card_number_validation_error), dialogMessage())
        assertNull(nextScreen(info))

        enter(info, "9899999999999", MAIL)
        assertEquals("カード番号またはパスワードが正しくありません\n6001-E05", dialogMessage())
        assertNull(nextScreen(info))
    }

    companion object {
        /** The seed's member who has a card but has not signed up in the app, and the mail address the card was issued with. */
        const val CARD = "9830000000025"
        const val MAIL = "taro@example.com"

        private fun pointTactix(method: String, pathAndQuery: String): JSONObject {
            val connection = URL("https://pointtactix-api.example$pathAndQuery").openConnection() as HttpURLConnection
            connection.requestMethod = method
            if (method == "POST") {
                connection.doOutput = true
                connection.outputStream.close()
            }
            check(connection.responseCode == 200) { "$pathAndQuery: ${connection.responseCode}" }
            return connection.inputStream.use { JSONObject(it.readBytes().decodeToString()) }.also { connection.disconnect() }
        }

        /** Puts the member back as the stand-in server's seed has it (signing up changes it). */
        fun resetMember(id: String) {
            pointTactix("POST", "/standin/member?ID=$id")
        }

        /** The authentication code the server last mailed to the member. */
        fun mailedCode(id: String): String = pointTactix("GET", "/standin/mail?ID=$id").getString("AUTH_CODE")

        fun dialogMessage(): String = AppDriver.dialog()!!.findViewById<TextView>(android.R.id.message).text.toString()

        private fun enter(info: Activity, card: String, mail: String) {
            info.findViewById<EditText>(R.id.input_auth_info_point_card_number_edit_text).setText(card)
            info.findViewById<EditText>(R.id.input_auth_info_mail_address_edit_text).setText(mail)
            info.findViewById<CheckBox>(R.id.input_auth_info_agree_policy_check).isChecked = true
            info.findViewById<View>(R.id.input_auth_info_send_button).performClick()
            AppDriver.settle()
        }

        /**
         * From the launcher through the member-type selection's register button and the scan
         * screen's manual input to authentication info, where [card] and [mail] are entered, the
         * policy agreed and send tapped.
         */
        fun sendAuthenticationInformation(card: String, mail: String): Activity {
            // The user has allowed the camera, which the scan screen asks for.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
            val selection = SelectMemberTypeTest.openMemberTypeSelection()
            selection.findViewById<View>(R.id.select_member_register_button).performClick()
            val scan = followScreen(selection)!!
            scan.findViewById<View>(R.id.scan_input_button).performClick()
            val info = followScreen(scan)!!
            assertEquals(InputAuthenticationInformationActivity::class.java.name, info.javaClass.name)
            enter(info, card, mail)
            return info
        }
    }
}
