/*
 * Checks that leaving the app and coming back sends the background and foreground analytics events
 * and runs the maintenance and version checks again. The Events plugin records event names from
 * the launch on. newProcessLifecycle resets the process lifecycle before the launch. The server's
 * maintenance and version switches change while the app is in the background, so the checks on
 * return see the new values. restoreServer afterwards puts the switches back and leaves the
 * lifecycle stopped.
 */
package com.seldedex.ma2.app

import android.content.DialogInterface
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsEventPayload
import com.seldedex.ma2.analytics.plugin.NautilusAnalyticsPlugin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** S8: leaving the app and coming back. */
@RunWith(RobolectricTestRunner::class)
class ForegroundTest {

    /** Takes the analytics events, as the app's analytics plugins do. */
    private object Events : NautilusAnalyticsPlugin {
        /**
         * Holds every event name sent, in order. Events is a single object and is never reset
         * between tests, so the test clears it just before backgrounding.
         */
        val names = mutableListOf<String>()
        override val name = "ForegroundTest"
        override fun setup(analytics: NautilusAnalytics) {}
        /**
         * Records the name and hands the same payload back unchanged.
         */
        override fun sendEvent(payload: NautilusAnalyticsEventPayload) = payload.also { names += it.eventName }
        override fun setUserProperty(propertyName: String, value: Any?) {}
        override fun removeUserProperty(propertyName: String) {}
        override fun sendUserProperty() {}
        override fun setUserId(userId: String) {}
        override fun removeUserId() {}
    }

    /**
     * Runs even when the test fails, so later tests see maintenance type 0 and current 3.2.0 over
     * required 3.0.0 again.
     */
    @After
    fun restoreServer() {
        // Leaves the process lifecycle stopped, as the next test's new application expects it.
        AppDriver.background()
        AppDriver.standIn("maintenance", """{"type": 0}""")
        AppDriver.standIn("version", """{"current": "3.2.0", "required": "3.0.0"}""")
    }

    @Test
    fun comingBackSendsTheEventsAndChecksMaintenanceAndVersionAgain() {
        NautilusAnalytics.addPlugin(Events)
        // Has to come before the launch. Otherwise activity counts and observers left by earlier
        // tests would keep the process lifecycle from seeing this move to the background.
        AppDriver.newProcessLifecycle()
        val splash = AppDriver.launch()
        val introduction = AppDriver.follow(splash)!!

        // Drops the events sent during the launch, so the equality below compares only what
        // backgrounding sent.
        Events.names.clear()
        AppDriver.background()
        assertEquals(listOf("move app background"), Events.names)

        // Set while the app is in the background, so the checks that run when it comes back pick
        // up type 2 and a required version of 4.0.0.
        AppDriver.standIn("maintenance", """{"type": 2, "title": "一部メンテナンス", "message": "クーポンは休止中です"}""")
        AppDriver.standIn("version", """{"current": "4.0.0", "required": "4.0.0"}""")
        // Restarts and resumes the introduction, which is the screen on top, and lets the app
        // settle.
        AppDriver.foreground(introduction)
        assertTrue(Events.names.contains("move app foreground"))
        assertTrue(AppDriver.texts(AppDriver.dialog()!!.window!!.decorView).contains("クーポンは休止中です"))

        // After the individual-maintenance notice, the version is checked again: an update is required.
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // The whole list goes into the assertion message, so a failure shows what the second
        // dialog held.
        val update = AppDriver.texts(AppDriver.dialog()!!.window!!.decorView)
        assertTrue(update.toString(), update.any { it.contains("アプリの更新が必要です") })
    }
}
