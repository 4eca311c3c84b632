package com.seldedex.ma2.app

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import java.time.Duration
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Drives the app as its users do, under Robolectric, with the stand-in server that the test run
 * starts (src/test/java/standin): from the launcher activity on, letting the app's background work
 * and its main looper run between steps.
 */
object AppDriver {

    /** The device's identity, which a device always has and the host leaves unset. */
    fun prepareDevice() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5f3c0a9e7d21b468")
        // The manifest's providers, which a device creates at the process start: Picasso's gives Picasso.get() its context.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "com.seldedex.ma2.com.squareup.picasso")
    }

    /** The launcher's intent for SplashActivity, as the home screen sends it. */
    fun launcherIntent(): Intent = Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName("com.seldedex.ma2", SplashActivity::class.java.name)

    private val controllers = java.util.WeakHashMap<Activity, ActivityController<out Activity>>()

    /** Starts the activity that [intent] names, runs it to resumed and lets the app settle. */
    fun start(intent: Intent): Activity {
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
        val activity = controller.setup().get()
        controllers[activity] = controller
        settle()
        return activity
    }

    /**
     * Starts the process lifecycle (ProcessLifecycleOwner) as on a new process, where the startup
     * provider attaches it to the application with no activity started. Robolectric neither runs
     * that provider nor renews the singleton between tests: it still counts the activities earlier
     * tests left started and holds the observers their applications added.
     */
    fun newProcessLifecycle() {
        val app = RuntimeEnvironment.getApplication()
        val owner = ProcessLifecycleOwner.get()
        val type = ProcessLifecycleOwner::class.java
        listOf("startedCounter", "resumedCounter").forEach { type.getDeclaredField(it).apply { isAccessible = true }.setInt(owner, 0) }
        listOf("pauseSent", "stopSent").forEach { type.getDeclaredField(it).apply { isAccessible = true }.setBoolean(owner, true) }
        val registry = owner.lifecycle as LifecycleRegistry
        registry.currentState = Lifecycle.State.CREATED
        @Suppress("UNCHECKED_CAST")
        val observers = (LifecycleRegistry::class.java.getDeclaredField("observerMap").apply { isAccessible = true }
            .get(registry) as Iterable<Map.Entry<LifecycleObserver, Any>>).map { it.key }
        observers.filter { observer ->
            val outer = observer.javaClass.declaredFields.firstOrNull { it.name == "this\$0" }?.apply { isAccessible = true }?.get(observer)
            outer is android.app.Application && outer !== app
        }.forEach(registry::removeObserver)
        type.getMethod("attach\$lifecycle_process_release", android.content.Context::class.java).invoke(owner, app)
    }

    /**
     * The user leaves the app (home button): its activities stop, and the process lifecycle
     * notices it after its delay.
     */
    fun background() {
        val app = RuntimeEnvironment.getApplication()
        controllers.filter { (activity, _) -> activity.application === app }.forEach { (activity, controller) ->
            val state = (activity as LifecycleOwner).lifecycle.currentState
            if (state.isAtLeast(Lifecycle.State.RESUMED)) controller.pause()
            if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        settle()
    }

    /** Recreates [activity] as a configuration change does and returns the new instance. */
    fun recreate(activity: Activity): Activity {
        val controller = controllers.remove(activity)!!.recreate()
        controllers[controller.get()] = controller
        settle()
        return controller.get()
    }

    /** The user comes back to the app, where [activity] is on top. */
    fun foreground(activity: Activity) {
        controllers.getValue(activity).restart().resume()
        settle()
    }

    /** Starts the app from the launcher. */
    fun launch(): Activity {
        prepareDevice()
        return start(launcherIntent())
    }

    /**
     * Goes through the first launch's onboarding from [splash] as the user does (introduction to its
     * end, terms of use accepted) and returns the main screen it reaches.
     */
    fun onboard(splash: Activity): Activity {
        val introduction = follow(splash)!!
        val next = introduction.findViewById<View>(com.seldedex.ma2.introduction.R.id.action_button)
        while (!introduction.isFinishing) next.performClick()
        returnResult(splash, introduction)
        val terms = follow(splash)!!
        terms.findViewById<View>(com.seldedex.ma2.R.id.confirm_terms_of_use_button).performClick()
        returnResult(splash, terms)
        return follow(splash)!!
    }

    /**
     * Starts the app from [intent] (the launcher's by default) with onboarding done, as
     * SplashActivity.resumeOnboarding leaves it, and follows the splash screen to the main screen.
     */
    fun launchToMain(intent: Intent = launcherIntent()): MainActivity {
        prepareDevice()
        // The SDK's start (MAApplication.onCreate) runs in the background; let it finish first.
        settle()
        AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
        val splash = start(intent)
        // The splash screen waits for the device check on the server, which can take longer.
        repeat(10) { if (shadowOf(splash).peekNextStartedActivity() == null) settle() }
        return follow(splash) as? MainActivity
            ?: throw AssertionError("splash screen stayed: ${texts(splash)} dialog: ${dialog()?.let { texts(it.window!!.decorView) }}")
    }

    /** Opens [path] by the SDK's navigation from [main] and returns the screen it starts. */
    fun navigate(main: Activity, path: String): Activity {
        check(NautilusNavigation.navigate(path)) { "no route for $path" }
        return follow(main)!!
    }

    /** Starts the app to its main screen, opens [path] from it and returns the screen it starts. */
    fun openPath(path: String): Activity = navigate(launchToMain(), path)

    /** The innermost list row (a RecyclerView child; a pager's page is one too) under [activity] that shows [text]. */
    fun row(activity: Activity, text: String): View =
        row(activity.window.decorView, text) ?: throw AssertionError("no row $text in ${texts(activity)}")

    private fun row(root: View, text: String): View? {
        val inner = (root as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { row(group.getChildAt(it), text) } }
        return inner ?: root.takeIf { it.parent is androidx.recyclerview.widget.RecyclerView && it.isShown && text in texts(it) }
    }

    /** Follows the next activity that [activity] started, or null when it started none. */
    fun follow(activity: Activity): Activity? = shadowOf(activity).nextStartedActivity?.let { start(it) }

    /** Hands [started]'s result back to [caller], as the ActivityResult API receives it, and lets the app settle. */
    fun returnResult(caller: Activity, started: Activity) {
        shadowOf(caller).receiveResult(started.intent, shadowOf(started).resultCode, shadowOf(started).resultIntent)
        settle()
    }

    /** Taps button [which] (DialogInterface.BUTTON_POSITIVE...) of the dialog on top and lets the app settle. */
    fun clickDialogButton(which: Int) {
        dialogButton(which)!!.performClick()
        settle()
    }

    /** Button [which] of the dialog on top, if it is an alert dialog. */
    fun dialogButton(which: Int): android.widget.Button? = when (val dialog = dialog()) {
        is AlertDialog -> dialog.getButton(which)
        is androidx.appcompat.app.AlertDialog -> dialog.getButton(which)
        else -> null
    }

    /** Changes a setting of the stand-in server (POST /standin/[name], see stubs/server/standin/BaasBackend.java). */
    fun standIn(name: String, json: String) {
        val connection = java.net.URL("https://production-api.example/standin/$name").openConnection() as java.net.HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(json.toByteArray()) }
        check(connection.responseCode == 200) { "stand-in setting $name: ${connection.responseCode}" }
        connection.disconnect()
    }

    /** Lets the app's background work (the SDK, server calls) finish and the main looper run. */
    fun settle(rounds: Int = Integer.getInteger("launch.settleRounds", 40)) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Posts [body] to the stand-in server's test switch /standin/[name] and returns its answer. */
    fun standIn(name: String, body: JSONObject): JSONObject {
        val request = Request.Builder()
            .url("https://production-api.example/standin/$name")
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    /** The texts a person sees in [activity]'s window. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** The dialog on top, if one is showing. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
