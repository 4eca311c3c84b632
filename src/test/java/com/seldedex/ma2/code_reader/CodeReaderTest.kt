/*
 * Starts the QR reader from stamp card 1's check-in button and feeds it frames through
 * CodeReaderCamera. With the camera allowed, a blank frame leaves the reader open. A QR frame
 * finishes it with the decoded text as EXTRA_CODE and the camera closed. With the camera refused,
 * a toast asks for the permission, the camera stays shut and the close button cancels.
 */
package com.seldedex.ma2.code_reader

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.widget.Button
import android.widget.ImageButton
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.app.BasicCodeReaderActivity
import com.seldedex.ma2.code_reader.camera.CodeReaderCamera
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The QR code reader (P10) as the stamp card's check-in opens it; the camera is the stand-in's frame source. */
@RunWith(RobolectricTestRunner::class)
class CodeReaderTest {

    /** Starts the reader from stamp card 1's check-in button and returns the card's screen. */
    private fun startFromStampCard(): Activity {
        val main = AppDriver.launchToMain()
        val detail = AppDriver.navigate(main, "stamp:1")
        // findView searches depth first and returns the first button whose text matches, so that
        // is the one clicked.
        findView<Button>(detail.window.decorView) { it.text == "チェックイン" }!!.performClick()
        return detail
    }

    @Test
    fun readerReadsTheQrCodeOfACameraFrame() {
        val reader = CodeReaderDriver.openReader(startFromStampCard())
        assertTrue(reader is BasicCodeReaderActivity)
        assertTrue(AppDriver.texts(reader).contains("チェックイン"))
        assertTrue(CodeReaderCamera.isOpen)

        val blank = Bitmap.createBitmap(IntArray(200 * 200) { Color.WHITE }, 200, 200, Bitmap.Config.ARGB_8888)
        // An all-white frame holds no code, so the reader must stay open.
        CodeReaderCamera.deliverFrame(blank)
        AppDriver.settle()
        assertFalse(reader.isFinishing)

        CodeReaderCamera.deliverFrame(CodeReaderDriver.qrFrame("STAMP-A1"))
        AppDriver.settle()
        assertTrue(reader.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
        assertEquals("STAMP-A1", shadowOf(reader).resultIntent.getStringExtra(NautilusCodeReaderActivity.EXTRA_CODE))
        // The camera is released once a code has been read and the reader finishes.
        assertFalse(CodeReaderCamera.isOpen)
    }

    @Test
    fun refusedCameraStaysClosedAndCloseCancels() {
        // The reader is followed directly rather than through openReader, so its camera request is
        // still unanswered here.
        val reader = AppDriver.follow(startFromStampCard())!!
        CodeReaderDriver.answerPermissions(reader, grant = false)
        assertEquals("カメラの権限を許可してください", ShadowToast.getTextOfLatestToast())
        assertFalse(CodeReaderCamera.isOpen)
        assertFalse(reader.isFinishing)

        findView<ImageButton>(reader.window.decorView) { it.contentDescription == "閉じる" }!!.performClick()
        assertTrue(reader.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(reader).resultCode)
    }
}
