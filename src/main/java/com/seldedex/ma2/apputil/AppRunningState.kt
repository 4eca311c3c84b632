/*
 * Lists the app's launch and progress states, each tied to a fixed string for storage, and
 * fromProgressValue turns such a stored string back into its state.
 */
package com.seldedex.ma2.apputil

enum class AppRunningState(val progressValue: String) {
    INITIAL_LAUNCH("initialLaunch"),
    INTRODUCTION_SHOWING("introductionShowing"),
    TERMS_OF_USE_SHOWING("termsOfUseShowing"),
    MEMBER_REGISTRATION_SHOWING("memberRegistrationShowing"),
    VERSION_UP("versionUp"),
    NORMAL_LAUNCH("normalLaunch"),
    CUSTOM_INITIAL_ENTRY_1("customInitialEntry1"),
    CUSTOM_INITIAL_ENTRY_2("customInitialEntry2"),
    CUSTOM_VERSION_UP_ENTRY_1("customVersionUpEntry1"),
    CUSTOM_VERSION_UP_ENTRY_2("customVersionUpEntry2"),
    ;

    companion object {
        fun fromProgressValue(
            value: String?,
            fallbackDefault: AppRunningState = INITIAL_LAUNCH
        ): AppRunningState {
            // A null or unmatched string returns fallbackDefault, which is INITIAL_LAUNCH unless
            // the caller passes another state.
            return values().firstOrNull { it.progressValue == value } ?: fallbackDefault
        }
    }
}
