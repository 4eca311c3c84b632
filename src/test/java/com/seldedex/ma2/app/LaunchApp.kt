package com.seldedex.ma2.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as its users do, from the launcher activity, with the stand-in server running
 * (README: "Start"). It follows each screen the app moves to, prints what each shows and leaves a
 * PNG of each under target/screens. Not a test: surefire runs it only when named (-Dtest=LaunchApp).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {

    @Test
    fun launch() {
        val steps = Integer.getInteger("launch.steps", 4)
        var activity: Activity? = AppDriver.launch()
        var step = 1
        while (activity != null && step <= steps) {
            show(step, activity)
            activity = AppDriver.follow(activity)
            step++
        }
    }

    private fun show(step: Int, activity: Activity) {
        val root = activity.window.decorView
        println("== screen $step: ${activity.javaClass.name}")
        AppDriver.texts(activity).forEach { println("  $it") }
        AppDriver.dialog()?.let { dialog ->
            println("  dialog:")
            AppDriver.texts(dialog.window!!.decorView).forEach { println("    $it") }
        }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/screen-$step.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (picture: ${file.path})")
    }
}
