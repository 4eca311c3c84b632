/*
 * Writes each activity lifecycle transition to the debug log through Plank, tagged with the
 * activity's simple class name, for use as application-wide activity lifecycle callbacks.
 */
package com.seldedex.ma2.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.seldedex.ma2.tools.logging.Plank

/**
 * Last lifecycle callbacks of the app: traces each activity's lifecycle in the debug log.
 */
class MAApplicationOnCreate6 : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // restored is true when the system passes saved state, so a recreated activity can be told
        // apart from a first start.
        Plank.d("onActivityCreated: ${activity.javaClass.simpleName} restored=${savedInstanceState != null}")
    }

    override fun onActivityStarted(activity: Activity) {
        Plank.d("onActivityStarted: ${activity.javaClass.simpleName}")
    }

    override fun onActivityResumed(activity: Activity) {
        Plank.d("onActivityResumed: ${activity.javaClass.simpleName}")
    }

    override fun onActivityPaused(activity: Activity) {
        Plank.d("onActivityPaused: ${activity.javaClass.simpleName}")
    }

    override fun onActivityStopped(activity: Activity) {
        Plank.d("onActivityStopped: ${activity.javaClass.simpleName}")
    }

    /**
     * Saving instance state is the one transition left unlogged.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        Plank.d("onActivityDestroyed: ${activity.javaClass.simpleName}")
    }
}
