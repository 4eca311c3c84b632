package com.seldedex.ma2.view.ktx

import android.app.Activity
import com.seldedex.ma2.appnavigation.NautilusBottomNavigationViewHost
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface

/**
 * Activity helpers shared by the SDK screens.
 */
object ActivityUtils {

    fun getNautilusEnableEdgeToEdgeScope(context: Activity): NautilusEnableEdgeToEdgeScope =
        context.getNautilusEnableEdgeToEdgeScope()

    /**
     * Whether a screen in [activity] shows a back arrow. The tab host (bottom navigation) is the
     * root of the app, so its tab screens have none.
     */
    fun canGoBack(activity: Activity): Boolean = activity.canGoBack()

    /**
     * Restarts the app when the config is not ready. Returns true when the caller must stop its
     * onCreate.
     */
    fun checkModuleStatusOnActivityCreate(activity: Activity): Boolean = activity.checkModuleStatusOnActivityCreate()
}

fun Activity.canGoBack(): Boolean = this !is NautilusBottomNavigationViewHost

fun Activity.checkModuleStatusOnActivityCreate(): Boolean {
    if (NautilusConfig.isReady()) return false
    (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
    return true
}
