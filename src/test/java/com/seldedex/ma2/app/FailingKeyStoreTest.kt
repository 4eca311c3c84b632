package com.seldedex.ma2.app

import android.content.Intent
import com.pelsalin.chain.tac01000.view.auth.SelectMemberTypeActivity
import com.seldedex.ma2.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A device whose key store fails (every key operation throws, as when its keystore service is
 * broken): the SDK can't start, so its config is never loaded.
 */
@RunWith(RobolectricTestRunner::class)
class FailingKeyStoreTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun failingKeyStore() {
            System.setProperty("standin.keystore.failing", "true")
        }

        @AfterClass
        @JvmStatic
        fun workingKeyStore() {
            System.clearProperty("standin.keystore.failing")
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    /** S2: the crypto failure blocks the app with the unavailable dialog. */
    @Test
    fun blocksTheAppWithTheUnavailableDialog() {
        AppDriver.launch()

        val dialog = AppDriver.dialog()
        assertTrue(dialog != null && dialog.window!!.decorView.let { AppDriver.texts(it) }
            .contains(app.getString(R.string.ma2_app_unavailable_error_dialog_title)))
    }

    /** S9: a screen the system brings back while the config is not ready restarts from the launcher. */
    @Test
    fun restartsFromTheLauncherWhenTheConfigIsNotReady() {
        AppDriver.prepareDevice()
        val screen = AppDriver.start(Intent(app, SelectMemberTypeActivity::class.java))

        assertTrue(screen.isFinishing)
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
