/*
 * Checks the other-functions menu reached from the top tab's icon. openOtherFunctionsAs stores a
 * member the way the login screen does and opens the menu; openOtherFunctions opens it as whoever
 * is stored. Rows are found by searching the window for the shown RecyclerView and forcing each
 * row into view and layout before reading it. tap locates a row by title, clicks it and settles,
 * and opened pops the intent that the click started. Expected titles come from
 * OtherFunctionsItem.loggedInItemArray, so member and guest lists follow that array's order.
 */
package com.pelsalin.chain.tac01000.view.other

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationTest.Companion.dialogMessage
import com.pelsalin.chain.tac01000.view.auth.SelectMemberTypeTest.Companion.followScreen
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.apputil.AppSettings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The other-functions menus (O5) that the top screen's icon opens: a member's and a guest's items,
 * and what each opens; logout and withdrawal (U7).
 */
@RunWith(RobolectricTestRunner::class)
class OtherFunctionsTest {

    /**
     * Application context through which LoginUserUtil state is written and read by both the
     * helpers and the screens.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * [memberId] logged in as the login screen stores it (points fetched now), then from the
     * launcher to the main screen and its top tab's other-functions icon.
     */
    private fun openOtherFunctionsAs(memberId: String): Activity {
        // The login time is stamped as now in yyyyMMddHHmmss form with balance 0; no tokens are
        // saved.
        LoginUserUtil().saveUserData(app, memberId, "0", SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date()))
        LoginUserUtil().createCommonCode(app)
        return openOtherFunctions()
    }

    /** From the launcher to the main screen and its top tab's other-functions icon. */
    private fun openOtherFunctions(): Activity {
        val main = AppDriver.launchToMain()
        main.findViewById<View>(R.id.top_menu_item_other).performClick()
        // !! fails if the icon started no screen.
        return followScreen(main)!!
    }

    /**
     * Depth-first search that returns the first shown RecyclerView; hidden lists are skipped, so
     * after moving to the second level the visible list is the one found.
     */
    private fun recycler(root: View): RecyclerView? = when {
        root is RecyclerView && root.isShown -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { recycler(root.getChildAt(it)) }
        else -> null
    }

    /** The row at [position] of the list on screen, scrolled into view. */
    private fun Activity.row(position: Int): View {
        val list = recycler(window.decorView)!!
        // Scrolls, settles, then measures and lays out the list at its current size so a holder
        // for position is bound before the lookup; the final !! fails if none is.
        list.scrollToPosition(position)
        AppDriver.settle(2)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun Activity.titles(): List<String> =
        (0 until recycler(window.decorView)!!.adapter!!.itemCount).map { row(it).findViewById<TextView>(R.id.other_functions_title).text.toString() }

    private fun Activity.tap(title: String) {
        // indexOf gives -1 for a missing title, and the assertion message then lists the titles
        // that were found.
        val position = titles().indexOf(title)
        assertTrue("no row $title in ${titles()}", position >= 0)
        row(position).findViewById<View>(R.id.other_functions_cell_layout).performClick()
        AppDriver.settle(5)
    }

    private fun names(items: List<OtherFunctionsItem>) = items.map {
        // The VERSION row's title has AppSettings.latestAppVersion appended to its string
        // resource; every other row is the resource text alone.
        app.getString(it.titleId) + if (it == OtherFunctionsItem.VERSION) AppSettings.latestAppVersion else ""
    }

    /**
     * Throws with a message instead of returning null when the last tap started nothing.
     */
    private fun Activity.opened(): Intent = shadowOf(this).nextStartedActivity ?: throw AssertionError("nothing opened")

    @Test
    fun memberAndGuestMenusListTheirItems() {
        val member = openOtherFunctionsAs("9820000000017")
        assertEquals(names(OtherFunctionsItem.loggedInItemArray.toList()), member.titles())
        // Confirms the version text sits at the end of the last row's title.
        assertTrue(member.titles().last().endsWith(AppSettings.latestAppVersion.toString()))

        LoginUserUtil().deleteUserData(app)
        val guest = openOtherFunctions()
        // The guest list is the member list with MY_PAGE, LOGOUT and WITHDRAWAL removed, in the
        // same order.
        assertEquals(
            names(OtherFunctionsItem.loggedInItemArray.filterNot { it == OtherFunctionsItem.MY_PAGE || it == OtherFunctionsItem.LOGOUT || it == OtherFunctionsItem.WITHDRAWAL }),
            guest.titles(),
        )
    }

    @Test
    fun eachItemOpensWhatItNames() {
        val menu = openOtherFunctionsAs("9820000000017")
        val web = mapOf(
            OtherFunctionsItem.MY_PAGE to "https://member.example/mypage",
            OtherFunctionsItem.HOMEPAGE to app.getString(R.string.url_home_page),
            OtherFunctionsItem.POINT_CATALOG to "https://catalog.example/?id=9820000000017",
            OtherFunctionsItem.INTERNET_SHOP to "https://shop.example/",
            OtherFunctionsItem.USER_POLICY to "https://home.example/terms",
            OtherFunctionsItem.PRIVACY_POLICY to "https://home.example/privacy",
            OtherFunctionsItem.WITHDRAWAL to "https://member.example/withdrawal",
        )
        // Each tap's intent is popped before the next tap, so the shadow's queue stays in step
        // with the map's entries.
        web.forEach { (item, url) ->
            menu.tap(app.getString(item.titleId))
            val tab = menu.opened()
            // The item name is the assertion message, so a failure says which row opened the wrong
            // address.
            assertEquals(item.name, url, tab.dataString)
            assertTrue(item.name, tab.hasExtra("android.support.customtabs.extra.SESSION"))
        }
        menu.tap(app.getString(OtherFunctionsItem.OPEN_SOURCE_LICENSE.titleId))
        assertEquals(OssLicensesMenuActivity::class.java.name, menu.opened().component!!.className)
        menu.tap(app.getString(OtherFunctionsItem.TUTORIAL.titleId))
        assertEquals(com.seldedex.ma2.introduction.view.NautilusIntroductionActivity::class.java.name, menu.opened().component!!.className)

        // The inquiry item opens the second level: questions and the call centre.
        menu.tap(app.getString(OtherFunctionsItem.INQUIRY_TELEPHONE.titleId))
        menu.tap(app.getString(OtherFunctionsSecondItem.QUESTIONS.titleId))
        assertEquals(app.getString(R.string.url_questions), menu.opened().dataString)
        menu.tap(app.getString(OtherFunctionsSecondItem.INQUIRY_TELEPHONE.titleId))
        val call = menu.opened()
        // ACTION_DIAL only fills in the number for the user; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:0120000000", call.dataString)
        // Back from the second level must restore the full member list, not close the screen.
        menu.onBackPressed()
        AppDriver.settle()
        assertEquals(names(OtherFunctionsItem.loggedInItemArray.toList()), menu.titles())
    }

    @Test
    fun logoutAfterConfirmationClearsTheMember() {
        val other = openOtherFunctionsAs("9820000000017")

        other.tap(app.getString(OtherFunctionsItem.LOGOUT.titleId))
        assertEquals(app.getString(R.string.dialog_message_logout), dialogMessage())
        // Nothing is cleared until the confirmation is accepted.
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        assertEquals("", LoginUserUtil().getUserData(app, "pref_key_member_id"))
        // The menu closes itself once the member has been cleared.
        assertTrue(other.isFinishing)
    }

    @Test
    fun withdrawalOnTheSiteLogsTheMemberOutOnReturn() {
        // The seed's member who has withdrawn (status logout at PointTactix).
        val other = openOtherFunctionsAs("9840000000033")

        // Leaving for the withdrawal site and coming back is what makes the screen check the
        // member's status on return.
        other.tap(app.getString(OtherFunctionsItem.WITHDRAWAL.titleId))
        AppDriver.background()
        AppDriver.foreground(other)

        assertEquals(app.getString(R.string.dialog_message_withdrawal_success), dialogMessage())
        // The member stays stored while the dialog shows and is cleared only by its positive
        // button.
        assertEquals("9840000000033", LoginUserUtil().getUserData(app, "pref_key_member_id"))
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("", LoginUserUtil().getUserData(app, "pref_key_member_id"))
        assertTrue(other.isFinishing)
    }
}
