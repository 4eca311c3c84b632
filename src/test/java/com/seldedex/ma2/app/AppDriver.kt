package com.seldedex.ma2.app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Robolectric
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
    }

    /** The launcher's intent for SplashActivity, as the home screen sends it. */
    fun launcherIntent(): Intent = Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName("com.seldedex.ma2", SplashActivity::class.java.name)

    /** Starts the activity that [intent] names, runs it to resumed and lets the app settle. */
    fun start(intent: Intent): Activity {
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()
        settle()
        return activity
    }

    /** Starts the app from the launcher. */
    fun launch(): Activity {
        prepareDevice()
        return start(launcherIntent())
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

    /** Follows the next activity that [activity] started, or null when it started none. */
    fun follow(activity: Activity): Activity? = shadowOf(activity).nextStartedActivity?.let { start(it) }

    /** Lets the app's background work (the SDK, server calls) finish and the main looper run. */
    fun settle(rounds: Int = Integer.getInteger("launch.settleRounds", 20)) {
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
