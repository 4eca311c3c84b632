/*
 * Drives the card-scan screen end to end under Robolectric. A shadowed back camera and a granted
 * permission let the app reach the scan fragment. The test then supplies the preview surface,
 * fires the fragment's surface listener itself, and feeds synthetic EAN-13 frames straight to
 * readBarcode. Each test starts with openScan, which must call backCamera before the screens open
 * so that a camera exists when the fragment starts its preview. Results are checked through what
 * follows: the authentication-info activity with the number as an extra, or the validation dialog
 * that keeps the scan screen open.
 */
package com.pelsalin.chain.tac01000.view.scan

import android.Manifest
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.EAN13Writer
import com.pelsalin.chain.tac01000.view.auth.InputAuthenticationInformationActivity
import com.pelsalin.chain.tac01000.view.auth.SelectMemberTypeTest
import com.pelsalin.chain.tac01000.view.auth.SelectMemberTypeTest.Companion.followScreen
import com.pelsalin.chain.tac01000.view.auth.SelectMemberTypeTest.Companion.nextScreen
import com.seldedex.ma2.R
import com.seldedex.ma2.app.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder

/**
 * U3: card scan. The host (Robolectric) has Camera2 but draws no TextureView: the test gives the
 * view its surface and tells the fragment's listener, as the view does once drawn, and hands the
 * frame's bitmap to readBarcode, where onSurfaceTextureUpdated passes it on; from there ML Kit's
 * stand-in decodes it with ZXing.
 */
@RunWith(RobolectricTestRunner::class)
class ScanBarcodeTest {

    private val app = RuntimeEnvironment.getApplication()

    /** A back camera as the device's camera service reports it, the camera permission granted. */
    private fun backCamera() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        // The map offers YUV_420_888 at 1920x1080 plus two sizes for the default output format,
        // 1920x1080 and 1280x720, as the sizes this camera reports it can stream.
        shadowOf(characteristics).set(
            CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
            StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, Size(1920, 1080))
                .addOutputSize(Size(1920, 1080))
                .addOutputSize(Size(1280, 720))
                .build()
        )
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /** From the launcher through the member-type selection's register button to the scan screen, its preview running. */
    private fun openScan(): Pair<FragmentActivity, ScanBarcodeFragment> {
        // This must come before the screens open, so that the camera and the permission are
        // already in place when the scan fragment starts its preview.
        backCamera()
        val selection = SelectMemberTypeTest.openMemberTypeSelection()
        selection.findViewById<View>(R.id.select_member_register_button).performClick()
        val scan = followScreen(selection) as FragmentActivity
        // single() fails the test unless exactly one ScanBarcodeFragment is attached.
        val fragment = scan.supportFragmentManager.fragments.filterIsInstance<ScanBarcodeFragment>().single()
        val texture = fragment.binding.scanTextureView
        texture.setSurfaceTexture(SurfaceTexture(0))
        // The !! fails fast if the fragment installed no listener. The width and height passed are
        // whatever size the view was laid out to.
        texture.surfaceTextureListener!!.onSurfaceTextureAvailable(texture.surfaceTexture!!, texture.width, texture.height)
        // Runs the queued main-thread work, so that camera opening and preview setup finish before
        // any frame is fed.
        AppDriver.settle()
        return scan to fragment
    }

    /** A preview frame (half the view's size) showing [digits] as an EAN-13 barcode. */
    private fun frame(digits: String): Bitmap {
        val code = EAN13Writer().encode(digits, BarcodeFormat.EAN_13, 400, 160)
        // The bitmap is 540 by 960 and the 400 by 160 code goes at (70, 400), which centres it:
        // (540 - 400) / 2 = 70 and (960 - 160) / 2 = 400.
        val bitmap = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        for (x in 0 until code.width) for (y in 0 until code.height) {
            // Only set bits are painted. The rest stays white from eraseColor, which leaves a
            // blank margin around the bars.
            if (code[x, y]) bitmap.setPixel(70 + x, 400 + y, Color.BLACK)
        }
        return bitmap
    }

    @Test
    fun aFrameShowingACardNumberOpensAuthenticationInfoWithTheNumber() {
        val (scan, fragment) = openScan()

        fragment.readBarcode(frame("9870000000017"))
        AppDriver.settle()

        val info = followScreen(scan)!!
        assertEquals(InputAuthenticationInformationActivity::class.java.name, info.javaClass.name)
        assertEquals("9870000000017", info.intent.getStringExtra("point_card_number"))
        assertEquals("9870000000017", info.findViewById<EditText>(R.id.input_auth_info_point_card_number_edit_text).text.toString())
    }

    @Test
    fun anotherBarcodeShowsTheValidationDialogAndScanningGoesOnOrTheNumberIsTyped() {
        val (scan, fragment) = openScan()

        fragment.readBarcode(frame("4901234567894"))
        AppDriver.settle()
        // A rejected barcode starts no activity, so the scan screen stays and shows the validation
        // message instead.
        assertNull(nextScreen(scan))
        assertEquals(app.getString(R.string.dialog_message_card_number_validation_error),
            AppDriver.dialog()!!.findViewById<TextView>(android.R.id.message).text.toString())
        AppDriver.clickDialogButton(DialogInterface.BUTTON_POSITIVE)

        // After the dialog's positive button, scanning still works: a valid frame now leads on
        // with its number.
        fragment.readBarcode(frame("9870000000017"))
        AppDriver.settle()
        assertEquals("9870000000017", nextScreen(scan)?.getStringExtra("point_card_number"))

        scan.findViewById<View>(R.id.scan_input_button).performClick()
        val manual = nextScreen(scan)!!
        assertEquals(InputAuthenticationInformationActivity::class.java.name, manual.component?.className)
        // Manual entry opens the same activity but without a point_card_number extra.
        assertNull(manual.getStringExtra("point_card_number"))
    }
}
