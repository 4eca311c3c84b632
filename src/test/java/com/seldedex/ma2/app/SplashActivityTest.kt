/*
 * Checks that a member whose login data is saved before launch sees the member card on the splash
 * screen. The card shows the saved member ID, the barcode image is drawn, and a tap on the barcode
 * sets the window brightness to full.
 */
package com.seldedex.ma2.app

import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.seldedex.ma2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** S3: the splash screen shows the member card to a logged-in member. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun showsTheMemberCardToALoggedInMember() {
        // The member as the login screen stores it after member_auth (CreateSdLoginViewModel).
        LoginUserUtil().saveUserData(app, "9820000000017", "1250", "2026/12/17 09:30:00")
        LoginUserUtil().createCommonCode(app)
        // A system brightness of 128 is set before launch, so the tap's effect is seen as the
        // window's own override rather than the device setting.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)

        val splash = AppDriver.launch()

        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.barcode_layout).visibility)
        assertEquals("9820000000017", splash.findViewById<TextView>(R.id.top_login_member_id_text).text.toString())
        val barcode = splash.findViewById<ImageView>(R.id.top_login_barcode_image)
        assertNotNull(barcode.drawable)
        barcode.performClick()
        // 1.0f is the window's full-brightness override, which the barcode tap sets.
        assertEquals(1.0f, splash.window.attributes.screenBrightness)
    }
}
