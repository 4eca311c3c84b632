// Stand-in for Firebase Crashlytics (not on the class path here): only what the app calls.
package com.google.firebase.crashlytics

/** Crash reporting stand-in: keeps the collection switch, reports nothing. */
class FirebaseCrashlytics private constructor() {
    var isCrashlyticsCollectionEnabled: Boolean = true
        private set

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        isCrashlyticsCollectionEnabled = enabled
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
