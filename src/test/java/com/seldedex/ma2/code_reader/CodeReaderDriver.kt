package com.seldedex.ma2.code_reader

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.code_reader.camera.CodeReaderCamera
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Drives the QR reader screens the stamp screens open: camera permission, frames, answers to permission requests. */
object CodeReaderDriver {

    /** A camera frame showing the QR code of [text]. */
    fun qrFrame(text: String, size: Int = 240): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }

    /** Answers [activity]'s last permission request as the user does in the system dialog. */
    fun answerPermissions(activity: Activity, grant: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission ?: throw AssertionError("no permission was requested")
        if (grant) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        AppDriver.settle()
    }

    /** Opens the reader that [caller] started and lets it have the camera, as the user allows it. */
    fun openReader(caller: Activity): Activity {
        val reader = AppDriver.follow(caller) ?: throw AssertionError("no code reader was started")
        assertTrue(shadowOf(reader).lastRequestedPermission!!.requestedPermissions.contains(Manifest.permission.CAMERA))
        answerPermissions(reader, grant = true)
        return reader
    }

    /** Scans the QR code of [text] with the reader [caller] started and hands the reader's answer back to [caller]. */
    fun scan(caller: Activity, text: String) {
        val reader = openReader(caller)
        CodeReaderCamera.deliverFrame(qrFrame(text))
        AppDriver.settle()
        assertTrue("the reader read no code", reader.isFinishing)
        AppDriver.returnResult(caller, reader)
    }
}

/** The exchange button in the stamp card's or rally's prize row titled [title]. */
fun prizeButton(activity: Activity, title: String): android.widget.Button {
    val row = findView<android.widget.LinearLayout>(activity.window.decorView) { row ->
        row.childCount == 2 && (row.getChildAt(0) as? android.widget.TextView)?.text?.toString() == title
    } ?: throw AssertionError("no prize row $title in ${AppDriver.texts(activity)}")
    return row.getChildAt(1) as android.widget.Button
}

/** The first view under [root] (itself included) of type [T] that [test] accepts. */
inline fun <reified T : View> findView(root: View, noinline test: (T) -> Boolean = { true }): T? =
    findView(root, T::class.java, test)

fun <T : View> findView(root: View, type: Class<T>, test: (T) -> Boolean): T? {
    if (type.isInstance(root) && test(type.cast(root))) return type.cast(root)
    if (root is ViewGroup) for (i in 0 until root.childCount) findView(root.getChildAt(i), type, test)?.let { return it }
    return null
}
