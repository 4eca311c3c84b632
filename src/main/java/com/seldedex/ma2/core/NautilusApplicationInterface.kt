package com.seldedex.ma2.core

import android.app.Activity

/**
 * Implemented by the Application: SDK screens call it when they find the SDK not ready and the
 * app must start over.
 */
interface NautilusApplicationInterface {
    fun onActivityForceRestart(activity: Activity)
}
