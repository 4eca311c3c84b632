package com.seldedex.ma2.app

import android.app.Activity
import android.widget.TextView
import com.seldedex.ma2.R
import com.seldedex.ma2.introduction.view.NautilusIntroductionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** S6: the first launch's onboarding, and the later launches that go straight to the main screen. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    @Test
    fun firstLaunchShowsIntroductionAndTermsThenMainAndLaterLaunchesGoStraightToMain() {
        val splash = AppDriver.launch()

        // The device check passed without a dialog and the introduction slides came up.
        assertNull(AppDriver.dialog())
        val introduction = AppDriver.follow(splash) as NautilusIntroductionActivity
        val next = introduction.findViewById<TextView>(com.seldedex.ma2.introduction.R.id.action_button)
        repeat(10) { if (!introduction.isFinishing) next.performClick() }
        assertTrue(introduction.isFinishing)
        AppDriver.returnResult(splash, introduction)

        val terms = AppDriver.follow(splash) as TermsOfUseActivity
        val termsText = terms.findViewById<TextView>(R.id.terms_of_use_text_view).text.toString()
        assertEquals(terms.assets.open("terms_of_use.txt").bufferedReader().readText(), termsText)
        terms.findViewById<TextView>(R.id.confirm_terms_of_use_button).performClick()
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(terms).resultCode)
        AppDriver.returnResult(splash, terms)

        assertTrue(AppDriver.follow(splash) is MainActivity)
        assertTrue(splash.isFinishing)

        // Launched again, the app goes to the main screen at once.
        val again = AppDriver.start(AppDriver.launcherIntent())
        assertTrue(AppDriver.follow(again) is MainActivity)
    }
}
