// Stand-in for Firebase Cloud Messaging (no Firebase project can start here): only the token the
// SDK registers. It receives nothing; the token is made once per process.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

/** Firebase Cloud Messaging stand-in. */
class FirebaseMessaging private constructor() {

    private val installationToken = "fcm-" + UUID.randomUUID()

    /** This installation's registration token. */
    val token: Task<String>
        get() = Tasks.forResult(installationToken)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
