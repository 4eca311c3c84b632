/*
 * Checks when the launch flow shows the prize-coupon dialog. firstDownloadPrize opens or closes
 * the server's prize, AppDriver launches the app, and prizeNotice reads the dialog's title and
 * message. The dialog holds the flow until its positive button is tapped, so each test opens the
 * prize before the launch that should show the notice. restoreServer closes the prize after every
 * test, so one test's server state does not reach the next.
 */
package com.seldedex.ma2.coupon

import android.content.DialogInterface
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.introduction.view.NautilusIntroductionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** K8: the first-download prize coupon (trigger: coupon code "first"). */
@RunWith(RobolectricTestRunner::class)
class PrizeCouponTest {

    /** The stand-in's first-download prize (coupon 405) can be published or not. */
    private fun firstDownloadPrize(open: Boolean) =
        AppDriver.standIn("prize", """{"coupon_id": 405, "closed": ${!open}}""")

    @After
    fun restoreServer() = firstDownloadPrize(open = false)

    /**
     * Takes only the first two texts, so button labels and any later texts stay out of the
     * comparison. The !! fails with a null-pointer error when no dialog is showing.
     */
    private fun prizeNotice() = AppDriver.texts(AppDriver.dialog()!!.window!!.decorView).take(2)

    @Test
    fun firstLaunchIssuesTheFirstDownloadPrize() {
        firstDownloadPrize(open = true)
        val splash = AppDriver.launch()
        assertEquals(listOf("プレゼントクーポン発行", "プレゼントクーポンを発行しました。"), prizeNotice())
        // While the notice is up the splash starts nothing, so the flow waits for the user's
        // answer.
        assertNull(AppDriver.follow(splash))
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // On this first launch the flow goes on to the introduction once the dialog is answered.
        assertTrue(AppDriver.follow(splash) is NautilusIntroductionActivity)
    }

    @Test
    fun aPrizeThatCouldNotBeIssuedIsIssuedAtALaterLaunch() {
        // With the prize still closed, the first launch shows no dialog and onboarding reaches the
        // main screen, so nothing is issued yet.
        val splash = AppDriver.launch()
        assertNull(AppDriver.dialog())
        assertTrue(AppDriver.onboard(splash) is MainActivity)

        // The prize opens only now, and a relaunch from the launcher intent must show the notice
        // at this later launch.
        firstDownloadPrize(open = true)
        val again = AppDriver.start(AppDriver.launcherIntent())
        assertEquals(listOf("プレゼントクーポン発行", "プレゼントクーポンを発行しました。"), prizeNotice())
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(AppDriver.follow(again) is MainActivity)

        // Issued once: the launch after goes straight on.
        val third = AppDriver.start(AppDriver.launcherIntent())
        assertTrue(AppDriver.follow(third) is MainActivity)
    }
}
