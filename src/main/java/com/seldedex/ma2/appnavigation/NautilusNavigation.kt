package com.seldedex.ma2.appnavigation

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import androidx.core.os.bundleOf
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.seldedex.ma2.navigation.MA1CompatibleNavigation
import com.seldedex.ma2.tools.logging.Plank
import java.lang.ref.WeakReference

/**
 * Path router of the app. A path is a screen key optionally followed by `:`-separated values,
 * e.g. `coupon:123`; routes are registered as patterns such as `coupon:${coupon_id}`.
 */
object NautilusNavigation {

    private const val PLACEHOLDER_PREFIX = "\${"
    private const val REDIRECTOR_PREFIX = "web:"

    /** Parameter holding the whole path, given to every handler. */
    const val PARAM_PATH = "path"

    private val routes = LinkedHashMap<String, NautilusRouteHandler>()
    private var currentActivity: WeakReference<Activity>? = null
    private var application: Application? = null

    /**
     * Starts tracking the resumed activity, which hosts the screens opened by [navigate].
     */
    fun initialize(application: Application) {
        this.application = application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                currentActivity = WeakReference(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivity?.get() === activity) currentActivity = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * Registers [handler] for [path]; a later registration of the same path replaces it.
     */
    fun register(path: String, handler: NautilusRouteHandler) {
        routes[path] = handler
    }

    /**
     * Opens [path] (or, for an MA1 path, its MA2 path): a bottom-navigation tab showing it, else the registered screen, else (http/https)
     * the in-app browser. Returns false when nothing can show it.
     */
    fun navigate(path: String, extraParams: Map<String, String> = emptyMap()): Boolean {
        val activity = currentActivity?.get()
        val context: Context = activity ?: application ?: return false
        if (activity is NautilusBottomNavigationViewHost && activity.navigate(path)) {
            return true
        }
        // A former app's (MA1) path opens the screen of the MA2 path that replaces it.
        val ma2Path = MA1CompatibleNavigation.values().firstOrNull { it.path == path.removeSuffix(":") }?.ma2Path
        // The path whose route is used; the screen's host activity looks it up again.
        val routedPath = if (ma2Path != null && findRoute(path) == null) ma2Path else path
        val match = findRoute(routedPath)
        if (match == null) {
            if (URLUtil.isHttpUrl(path) || URLUtil.isHttpsUrl(path)) {
                return start(context, NautilusInAppBrowserHostActivity.createIntentForWebPage(context, Uri.parse(path)))
            }
            if (path.startsWith(REDIRECTOR_PREFIX)) {
                return start(context, NautilusInAppBrowserHostActivity.createIntentForRedirector(context, path.removePrefix(REDIRECTOR_PREFIX)))
            }
            Plank.w("NautilusNavigation: no route for $path")
            return false
        }
        val (handler, values) = match
        val params = values + extraParams + (PARAM_PATH to path)
        handler.createIntent(context, params)?.let { return start(context, it) }
        if (handler.createFragment(context, params) != null) {
            return start(context, NautilusNavigationFragmentActivity.createIntent(context, routedPath, params))
        }
        return false
    }

    /**
     * Fragment of the screen registered for [path], or null.
     */
    fun createFragment(context: Context, path: String, extraParams: Map<String, String> = emptyMap()) =
        findRoute(path)?.let { (handler, values) ->
            handler.createFragment(context, values + extraParams + (PARAM_PATH to path))
        }

    /**
     * Adds a tab destination [destId] showing the screen of [screenName].
     */
    fun NavGraphBuilder.addFragmentDestination(screenName: String, destId: Int) {
        val navigator = provider.getNavigator(FragmentNavigator::class.java)
        destination(
            FragmentNavigatorDestinationBuilder(navigator, destId, NautilusNavigationTabFragment::class).apply {
                label = screenName
                argument(NautilusNavigationTabFragment.ARG_SCREEN_NAME) { defaultValue = screenName }
            }
        )
    }

    /** Pairs the handler registered for [path] with the values of its placeholders. */
    private fun findRoute(path: String): Pair<NautilusRouteHandler, Map<String, String>>? {
        routes[path]?.let { return it to emptyMap() }
        val segments = path.split(":")
        for ((pattern, handler) in routes.entries.reversed()) {
            val patternSegments = pattern.split(":")
            if (patternSegments.size != segments.size || !pattern.contains(PLACEHOLDER_PREFIX)) continue
            val values = HashMap<String, String>()
            val matches = patternSegments.indices.all { i ->
                val p = patternSegments[i]
                if (p.startsWith(PLACEHOLDER_PREFIX) && p.endsWith("}")) {
                    values[p.substring(2, p.length - 1)] = segments[i]
                    segments[i].isNotEmpty()
                } else {
                    p == segments[i]
                }
            }
            if (matches) return handler to values
        }
        return null
    }

    private fun start(context: Context, intent: Intent): Boolean {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            Plank.e(e)
            false
        }
    }

    internal fun paramsToBundle(params: Map<String, String>): Bundle =
        bundleOf(*params.map { it.key to it.value }.toTypedArray())
}
