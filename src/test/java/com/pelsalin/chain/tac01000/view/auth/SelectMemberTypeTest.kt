package com.pelsalin.chain.tac01000.view.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import com.pelsalin.chain.tac01000.view.login.CreateSdLoginActivity
import com.pelsalin.chain.tac01000.view.scan.ScanBarcodeActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** U1: a guest's login button on the top tab opens the member-type selection, which leads to login or to card scan. */
@RunWith(RobolectricTestRunner::class)
class SelectMemberTypeTest {

    @Test
    fun leadsToLoginOrToCardScan() {
        val selection = openMemberTypeSelection()

        selection.findViewById<View>(R.id.select_member_login_button).performClick()
        assertEquals(CreateSdLoginActivity::class.java.name, nextScreen(selection)?.component?.className)

        selection.findViewById<View>(R.id.select_member_register_button).performClick()
        assertEquals(ScanBarcodeActivity::class.java.name, nextScreen(selection)?.component?.className)
    }

    companion object {
        /** The next screen of the app that [activity] started, past the system's permission requests. */
        fun nextScreen(activity: Activity): Intent? =
            generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }

        /** Starts the next screen that [activity] started, if any. */
        fun followScreen(activity: Activity): Activity? = nextScreen(activity)?.let { AppDriver.start(it) }

        /** From the launcher to the member-type selection, as a guest taps the top tab's login button. */
        fun openMemberTypeSelection(): Activity {
            val main = AppDriver.launchToMain()
            main.findViewById<View>(R.id.top_login_button).performClick()
            val selection = followScreen(main)!!
            assertEquals(SelectMemberTypeActivity::class.java.name, selection.javaClass.name)
            return selection
        }
    }
}
