/*
 * Checks the maintenance answer at start. Type 1 shows a notice whose button closes the app; type
 * 2 shows a notice and, once it is dismissed, carries on to the introduction. The
 * system-maintenance test also takes the app to the background and back, and checks that the check
 * then made with type 0 leaves no maintenance dialog.
 */
package com.seldedex.ma2.app.maintenance

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.introduction.view.NautilusIntroductionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** S4: the maintenance check at start. */
@RunWith(RobolectricTestRunner::class)
class MaintenanceTest {

    @After
    fun restoreServer() {
        // Leaves the process lifecycle stopped, as the next test's new application expects it.
        AppDriver.background()
        AppDriver.standIn("maintenance", """{"type": 0}""")
    }

    private fun notice() = AppDriver.texts(AppDriver.dialog()!!.window!!.decorView)

    @Test
    fun systemMaintenanceClosesTheAppAfterItsNoticeUntilItEnds() {
        AppDriver.newProcessLifecycle()
        AppDriver.standIn("maintenance", """{"type": 1, "title": "システムメンテナンス", "message": "6:00まで停止しています"}""")
        val splash = AppDriver.launch()
        assertEquals(listOf("システムメンテナンス", "6:00まで停止しています"), notice().take(2))
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(splash.isFinishing)
        // Once the type 1 notice is dismissed the splash finishes and has started nothing.
        assertNull(AppDriver.follow(splash))

        // The maintenance ends; coming back, the app checks again and no longer shows the notice.
        AppDriver.standIn("maintenance", """{"type": 0}""")
        AppDriver.background()
        AppDriver.foreground(splash)
        val again = AppDriver.start(AppDriver.launcherIntent()) as FragmentActivity
        // The check after returning finds type 0, so no fragment with the maintenance dialog tag
        // is present.
        assertNull(again.supportFragmentManager.findFragmentByTag("MAINTENANCE_DIALOG_TAG"))
    }

    @Test
    fun individualMaintenanceShowsItsNoticeAndGoesOn() {
        AppDriver.standIn("maintenance", """{"type": 2, "title": "一部メンテナンス", "message": "クーポンは休止中です"}""")
        val splash = AppDriver.launch()
        assertEquals(listOf("一部メンテナンス", "クーポンは休止中です"), notice().take(2))
        // While the type 2 notice is up nothing is started; the introduction only follows its
        // button.
        assertNull(AppDriver.follow(splash))
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(AppDriver.follow(splash) is NautilusIntroductionActivity)
    }
}
