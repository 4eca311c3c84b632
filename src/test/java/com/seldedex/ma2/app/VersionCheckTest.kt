/*
 * Drives the start-up version check against a server answer set per test, with the app at 3.2.0. A
 * required version above the app's offers only the store. A newer current version alone lets the
 * user decline, which leads on to the introduction, or open the store once. An error answer offers
 * retry or finish.
 */
package com.seldedex.ma2.app

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.seldedex.ma2.introduction.view.NautilusIntroductionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** S5: the version check at start (the app is 3.2.0). */
@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {

    @After
    fun restoreServer() {
        // Current 3.2.0 equals the app and required 3.0.0 is below it, so later tests meet neither
        // update case.
        AppDriver.standIn("version", """{"current": "3.2.0", "required": "3.0.0", "error": 0}""")
    }

    @Test
    fun requiredUpdateOffersOnlyTheStore() {
        AppDriver.standIn("version", """{"current": "4.0.0", "required": "4.0.0"}""")
        val splash = AppDriver.launch()

        // With required 4.0.0 above 3.2.0, the negative button is hidden, so the update cannot be
        // declined.
        assertEquals(View.GONE, AppDriver.dialogButton(DialogInterface.BUTTON_NEGATIVE)!!.visibility)
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        val store = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store intent is a market URI built from the app's own package name.
        assertEquals("market://details?id=${splash.packageName}", store.dataString)
        // Onboarding does not go on.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun availableUpdateCanBeDeclinedAndOnboardingGoesOn() {
        // Without a required field only current 4.0.0 is above 3.2.0, the case whose dialog shows
        // both buttons.
        AppDriver.standIn("version", """{"current": "4.0.0"}""")
        val splash = AppDriver.launch()

        assertEquals(View.VISIBLE, AppDriver.dialogButton(DialogInterface.BUTTON_POSITIVE)!!.visibility)
        AppDriver.clickDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(AppDriver.follow(splash) is NautilusIntroductionActivity)
    }

    @Test
    fun availableUpdateOpensTheStoreOnce() {
        AppDriver.standIn("version", """{"current": "4.0.0"}""")
        val splash = AppDriver.launch()

        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("market://details?id=${splash.packageName}", shadowOf(splash).nextStartedActivity.dataString)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun failedCheckOffersRetryAndFinish() {
        AppDriver.standIn("version", """{"error": 500}""")
        val splash = AppDriver.launch()
        assertNotEquals(null, AppDriver.dialog())
        AppDriver.clickDialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(splash.isFinishing)

        // The relaunch still meets error 500 and shows the dialog again. Only then is the answer
        // changed, so the retry behind the positive button gets error 0.
        val again = AppDriver.start(AppDriver.launcherIntent())
        AppDriver.standIn("version", """{"error": 0}""")
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(AppDriver.follow(again) is NautilusIntroductionActivity)
    }
}
