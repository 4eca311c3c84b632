package com.pelsalin.chain.tac01000.view.other

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationTest.Companion.dialogMessage
import com.pelsalin.chain.tac01000.view.auth.SelectMemberTypeTest.Companion.followScreen
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppDriver
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** U7: logout and withdrawal from the other-functions menu. */
@RunWith(RobolectricTestRunner::class)
class OtherFunctionsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val user = LoginUserUtil()

    /**
     * [memberId] logged in as the login screen stores it (points fetched now), then from the
     * launcher to the main screen and its top tab's other-functions icon.
     */
    private fun openOtherFunctionsAs(memberId: String): Activity {
        user.saveUserData(app, memberId, "0", SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date()))
        user.createCommonCode(app)
        val main = AppDriver.launchToMain()
        main.findViewById<View>(R.id.top_menu_item_other).performClick()
        return followScreen(main)!!
    }

    /** Taps the row of [item] in the other-functions list. */
    private fun tap(other: Activity, item: OtherFunctionsItem) {
        val list = other.findViewById<RecyclerView>(R.id.other_functions_recyclerview)
        val position = OtherFunctionsItem.loggedInItemArray.indexOf(item)
        list.scrollToPosition(position)
        AppDriver.settle(2)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.other_functions_cell_layout).performClick()
        AppDriver.settle()
    }

    @Test
    fun logoutAfterConfirmationClearsTheMember() {
        val other = openOtherFunctionsAs("9820000000017")

        tap(other, OtherFunctionsItem.LOGOUT)
        assertEquals(app.getString(R.string.dialog_message_logout), dialogMessage())
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        assertEquals("", user.getUserData(app, "pref_key_member_id"))
        assertTrue(other.isFinishing)
    }

    @Test
    fun withdrawalOnTheSiteLogsTheMemberOutOnReturn() {
        // The seed's member who has withdrawn (status logout at PointTactix).
        val other = openOtherFunctionsAs("9840000000033")

        tap(other, OtherFunctionsItem.WITHDRAWAL)
        AppDriver.background()
        AppDriver.foreground(other)

        assertEquals(app.getString(R.string.dialog_message_withdrawal_success), dialogMessage())
        assertEquals("9840000000033", user.getUserData(app, "pref_key_member_id"))
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("", user.getUserData(app, "pref_key_member_id"))
        assertTrue(other.isFinishing)
    }
}
