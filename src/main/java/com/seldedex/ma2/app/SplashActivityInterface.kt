package com.seldedex.ma2.app

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * Launcher screen that leaves for the main screen once onboarding is done.
 */
interface SplashActivityInterface {
    fun transitFromSplash()
}

/** Activity able to start the introduction for a result. */
interface IntroductionActivityLauncher {
    fun getStartIntroductionForResult(): ActivityResultLauncher<Intent>
}

/** Activity able to start the terms of use for a result. */
interface TermsOfUseActivityLauncher {
    fun getStartTermsOfUseForResult(): ActivityResultLauncher<Intent>
}

/** Activity able to start the user registration for a result. */
interface UserInfoActivityLauncher {
    fun getStartUserInfoForResult(): ActivityResultLauncher<Intent>
}
