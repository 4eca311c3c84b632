package com.seldedex.ma2.app

import android.app.NotificationManager
import android.view.View
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.seldedex.ma2.R
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.introduction.view.NautilusIntroductionActivity
import com.seldedex.ma2.notification.NautilusNotificationHandler
import com.seldedex.ma2.tools.cryptography.CoreCryptographyUtilImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * S1: MAApplication starts the SDK against the server and the launch goes on to the introduction;
 * S2: a start the server restricts goes on with the onboarding.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun startsTheSdkAndReachesTheIntroduction() {
        val splash = AppDriver.launch()

        // onNautilusInitialized: maintenance and version checks passed, onboarding ran the device
        // check and opened the introduction.
        assertEquals(NautilusIntroductionActivity::class.java.name, shadowOf(splash).nextStartedActivity?.component?.className)
        // The config of assets/moduleapps.json, activated.
        assertTrue(NautilusConfig.isActive())
        assertEquals("top", NautilusConfig.getValueForKey("app_tab_bar_item_1_screen", "").stringValue)
        assertNotNull(splash.getSystemService(NotificationManager::class.java).getNotificationChannel(NautilusNotificationHandler.CHANNEL_ID))
        // An app route, registered after the SDK's.
        assertNotNull(NautilusNavigation.createFragment(splash, "top"))
        // The server gave this installation its customer id.
        assertNotNull(NautilusIdentify.getCurrentCId())
        // A guest sees no member card.
        assertEquals(View.GONE, splash.findViewById<View>(R.id.barcode_layout).visibility)
    }

    @Test
    fun aRestrictedStartGoesOnWithTheOnboarding() {
        AppDriver.standIn("identify", """{"refuse": 1}""")
        try {
            // A later launch: the onboarding and the device check were done before.
            AppDriver.prepareDevice()
            CoreCryptographyUtilImpl.initialize(app)
            AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
            LoginUserUtil().setDeviceCheckFlag(app, true)
            val splash = AppDriver.start(AppDriver.launcherIntent())

            // onNautilusInitializeFailed with the illegal state: no customer id, the SDK restricted,
            // and the onboarding goes on to the main screen.
            assertNull(NautilusIdentify.getCurrentCId())
            assertNull(AppDriver.dialog())
            assertTrue(AppDriver.follow(splash) is MainActivity)
        } finally {
            AppDriver.standIn("identify", """{"refuse": 0}""")
        }
    }
}
