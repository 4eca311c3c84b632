/*
 * Runs a QR code scanner screen whose title, close label and guide text come from the launch
 * extras. onStart asks the subclass for the camera permission once and then opens
 * CodeReaderCamera. Each frame is decoded off the main thread, and the first text found ends the
 * screen with RESULT_OK. Closing, or a denial that asks to close, ends it with RESULT_CANCELED.
 * NautilusCodeReaderResultContract launches a prepared intent and returns that text, or null.
 */
package com.seldedex.ma2.code_reader

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.MaterialToolbar
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.ReaderException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.seldedex.ma2.code_reader.camera.CodeReaderCamera
import com.seldedex.ma2.core.NautilusCameraPermissionProvider
import com.seldedex.ma2.tools.logging.Plank
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * QRコード読み取り画面. After the app grants the camera permission
 * ([requestCameraPermission]), camera frames are decoded with ZXing's QR reader; the first code
 * read ends the screen with RESULT_OK and the text in [EXTRA_CODE].
 */
abstract class NautilusCodeReaderActivity : AppCompatActivity(), NautilusCameraPermissionProvider {

    /**
     * Read lazily, so the extras are parsed on first use in onCreate; missing extras give the
     * default setting.
     */
    private val setting: NautilusCodeReaderSetting by lazy { NautilusCodeReaderNavParams.parse(intent.extras).setting }

    private lateinit var guideView: TextView
    private var permissionRequested = false
    /**
     * Set once a result is chosen, so frames that arrive afterwards are ignored.
     */
    private var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = MaterialToolbar(this).apply {
            title = setting.title
            setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel)
            navigationContentDescription = setting.closeButtonText
            setNavigationOnClickListener { cancel() }
        }
        guideView = TextView(this).apply {
            text = setting.guideText
            gravity = Gravity.CENTER
        }
        setContentView(FrameLayout(this).apply {
            addView(toolbar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
            addView(guideView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        })
    }

    override fun onStart() {
        super.onStart()
        // Asked once per screen; subclasses register their permission launcher in onCreate.
        if (permissionRequested) {
            // On later starts, for example when coming back from the background, the camera that
            // onStop closed is reopened only if the permission was granted.
            if (cameraGranted) openCamera()
            return
        }
        permissionRequested = true
        requestCameraPermission(object : NautilusCameraPermissionProvider.Callback {
            override fun onGrantCameraPermission() {
                cameraGranted = true
                openCamera()
            }

            override fun onDeniedCameraPermission(shouldCloseScreen: Boolean) {
                // When the screen may stay open, it keeps showing its guide text and opens no
                // camera.
                if (shouldCloseScreen) cancel() else guideView.text = setting.guideText
            }
        })
    }

    override fun onStop() {
        // Releases the camera whenever the screen leaves view; onStart reopens it.
        CodeReaderCamera.close()
        super.onStop()
    }

    private var cameraGranted = false

    private fun openCamera() {
        CodeReaderCamera.open { frame -> onFrame(frame) }
    }

    private fun onFrame(frame: Bitmap) {
        if (finished) return
        lifecycleScope.launch {
            // Decoding runs on the default dispatcher, so several frames can be decoding at once.
            // The finished check after decoding lets only the first code found set the result.
            val code = withContext(Dispatchers.Default) { decodeQrCode(frame) } ?: return@launch
            if (finished) return@launch
            finished = true
            CodeReaderCamera.close()
            setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_CODE, code))
            finish()
        }
    }

    private fun cancel() {
        finished = true
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        /** 読み取ったコードの文字列 */
        const val EXTRA_CODE = "nautilusCodeReaderCode"

        /**
         * Decodes a QR code in [frame]; null when the frame holds none.
         */
        @JvmStatic
        fun decodeQrCode(frame: Bitmap): String? {
            // Copies the frame as one ARGB int per pixel for ZXing's luminance source; for
            // example, 640 × 480 gives 307200 ints.
            val pixels = IntArray(frame.width * frame.height)
            frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
            val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(frame.width, frame.height, pixels)))
            return try {
                // TRY_HARDER trades speed for a more thorough search, and only QR codes are looked
                // for.
                QRCodeReader().decode(
                    bitmap,
                    mapOf(
                        DecodeHintType.TRY_HARDER to true,
                        DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
                    )
                ).text
            } catch (e: ReaderException) {
                // A ReaderException means the frame gave no readable code, which is the usual
                // case. It is logged, and null lets the next frame try.
                Plank.dd("no QR code in frame: ${e.javaClass.simpleName}")
                null
            }
        }
    }
}

/**
 * コードリーダーを起動し、読み取ったコード (キャンセル時 null) を受け取る
 */
class NautilusCodeReaderResultContract : ActivityResultContract<Intent, String?>() {
    /**
     * The caller builds the full intent, so it passes through unchanged.
     */
    override fun createIntent(context: Context, input: Intent): Intent = input

    /**
     * Any result other than RESULT_OK, or a missing extra, gives null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): String? =
        if (resultCode == Activity.RESULT_OK) intent?.getStringExtra(NautilusCodeReaderActivity.EXTRA_CODE) else null
}
