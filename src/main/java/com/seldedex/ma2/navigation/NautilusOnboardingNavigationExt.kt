/*
 * Maps the current onboarding state to the intent for the next screen: introduction, then terms of
 * use, then registration.
 */
package com.seldedex.ma2.navigation

import android.content.Intent
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppRunningState

/**
 * 状態遷移のナビゲーション用
 */
fun NautilusOnboardingNavigation.navigate(state: AppRunningState): Intent? =
    when(state) {
        // The when is exhaustive with no else branch, so a new AppRunningState value will not
        // compile until it is handled here. A null result means no onboarding screen follows.
        AppRunningState.INITIAL_LAUNCH -> this.navigateIntroduction()
        AppRunningState.INTRODUCTION_SHOWING -> this.navigateTermsOfUse()
        AppRunningState.TERMS_OF_USE_SHOWING -> this.navigateRegistration()
        AppRunningState.MEMBER_REGISTRATION_SHOWING -> null // 何もしない
        AppRunningState.VERSION_UP -> null
        AppRunningState.NORMAL_LAUNCH -> null
        AppRunningState.CUSTOM_INITIAL_ENTRY_1 -> null
        AppRunningState.CUSTOM_INITIAL_ENTRY_2 -> null
        AppRunningState.CUSTOM_VERSION_UP_ENTRY_1 -> null
        AppRunningState.CUSTOM_VERSION_UP_ENTRY_2 -> null
    }
