// Stand-in for Firebase (not on the class path here): only what the app calls.
package com.google.firebase.ktx

/** Entry point of the Firebase Kotlin extensions. */
object Firebase
