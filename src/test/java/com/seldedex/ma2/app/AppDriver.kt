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

    /** Follows the next activity that [activity] started, or null when it started none. */
    fun follow(activity: Activity): Activity? = shadowOf(activity).nextStartedActivity?.let { start(it) }

    /** Hands [started]'s result back to [caller], as the ActivityResult API receives it, and lets the app settle. */
    fun returnResult(caller: Activity, started: Activity) {
        shadowOf(caller).receiveResult(started.intent, shadowOf(started).resultCode, shadowOf(started).resultIntent)
        settle()
    }

    /** Taps button [which] (DialogInterface.BUTTON_POSITIVE...) of the dialog on top and lets the app settle. */
    fun clickDialogButton(which: Int) {
        when (val dialog = dialog()) {
            is AlertDialog -> dialog.getButton(which)
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(which)
            else -> null
        }!!.performClick()
        settle()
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
    fun settle(rounds: Int = Integer.getInteger("launch.settleRounds", 20)) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()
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
