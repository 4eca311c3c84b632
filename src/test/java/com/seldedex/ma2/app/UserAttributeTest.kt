/*
 * Walks the first launch up to the registration form, then fills in birthday, gender and
 * prefecture, submits and confirms. After that it reopens the form from the main screen and checks
 * that the same values come back from the server. The spinner helper takes the second child of the
 * prefecture group, so reordering that group's children breaks both lookups.
 */
package com.seldedex.ma2.app

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.navigation.navigate
import com.seldedex.ma2.apputil.AppRunningState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** S7: the user-attribute form (the onboarding's registration step). */
@RunWith(RobolectricTestRunner::class)
class UserAttributeTest {

    private fun spinner(form: UserAttributeActivity) = (form.binding.userPrefectureSpinnerGroup as ViewGroup).getChildAt(1) as Spinner

    @Test
    fun attributesEnteredAreUploadedAndReadBack() {
        val splash = AppDriver.launch()
        AppDriver.follow(splash) // the introduction the first launch opened

        // The registration step, as the onboarding builds it after the terms of use.
        val registration = NautilusOnboardingNavigation.navigate(AppRunningState.TERMS_OF_USE_SHOWING)!!
        (splash as UserInfoActivityLauncher).getStartUserInfoForResult().launch(registration)
        val form = AppDriver.follow(splash) as UserAttributeActivity

        (form.binding.userBirthdayPickerGroup as ViewGroup).getChildAt(1).performClick()
        (AppDriver.dialog() as DatePickerDialog).updateDate(1985, 4, 20)
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        form.window.decorView.touchables.filterIsInstance<RadioButton>().first { it.text == "女性" }.performClick()
        spinner(form).setSelection(13) // 東京都
        form.binding.registerUserAttributeButton.performClick()
        // Lets the submit's pending work run so the confirmation dialog exists before its positive
        // button is clicked.
        AppDriver.settle()
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE) // 登録する
        assertTrue(form.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)

        // Hands the form's RESULT_OK back to the splash, which then starts the main screen that
        // the next line expects.
        AppDriver.returnResult(splash, form)
        val main = AppDriver.follow(splash) as MainActivity

        // Opened again, the form shows what the server stored.
        val edit = AppDriver.start(UserAttributeActivity.createIntent(main)) as UserAttributeActivity
        val shown = AppDriver.texts(edit)
        // The assertion message is the whole text list, so a failure shows everything the reopened
        // form displayed.
        assertTrue(shown.toString(), shown.contains("1985/05/20"))
        assertTrue(edit.window.decorView.touchables.filterIsInstance<RadioButton>().first { it.text == "女性" }.isChecked)
        assertEquals("東京都", spinner(edit).selectedItem)
    }
}
