// Stand-in for Firebase Analytics (not on the class path here): only what the SDK plugin calls.
// It sends nothing; logged events and user data are kept in memory.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

/** Firebase Analytics stand-in. */
class FirebaseAnalytics private constructor() {

    /** Events logged so far: name and parameters. */
    val loggedEvents: MutableList<Pair<String, Bundle?>> = mutableListOf()
    val userProperties: MutableMap<String, String?> = linkedMapOf()

    var userId: String? = null
        private set

    fun logEvent(name: String, params: Bundle?) {
        loggedEvents.add(name to params)
    }

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    fun setUserId(id: String?) {
        userId = id
    }

    companion object {
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: FirebaseAnalytics().also { instance = it }
    }
}
