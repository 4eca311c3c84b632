/*
 * Code reader screen that handles camera permission for the base reader activity. onCreate
 * registers a permission launcher. requestCameraPermission stores the caller's callback and starts
 * the system prompt. The result goes back to that callback as granted or denied. createIntent
 * builds a launch intent that carries the reader setting as extras.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.seldedex.ma2.code_reader.NautilusCodeReaderActivity
import com.seldedex.ma2.code_reader.NautilusCodeReaderNavParams
import com.seldedex.ma2.code_reader.NautilusCodeReaderSetting
import com.seldedex.ma2.core.NautilusCameraPermissionProvider
import java.lang.ref.WeakReference

class BasicCodeReaderActivity : NautilusCodeReaderActivity() {
    /**
     * Held weakly so this activity does not keep the callback alive; if it has been collected when
     * the result arrives, the result is ignored.
     */
    private var callbackAccessor: WeakReference<NautilusCameraPermissionProvider.Callback>? = null
    // パーミッションリクエストの結果を受け取る ActivityResultLauncher は
    // activity生成タイミングで登録する必要がある。
    // ActivityResultLauncher を生成(登録)するライフサイクルは Activity または Fragment であり、
    // generic な Context では使用できないことに注意
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    /**
     * Nothing in this class changes it, so a denial always reports false.
     */
    private var shouldCloseScreenWhenDenied: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestCameraPermission relies on this lateinit launcher, so it must not be called
        // before onCreate has run.
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            val cb = callbackAccessor?.get() ?: return@registerForActivityResult
            if (isGranted) {
                cb.onGrantCameraPermission()
            } else {
                // On denial the user sees a toast before the callback is told.
                Toast.makeText(this, "カメラの権限を許可してください", Toast.LENGTH_LONG).show()
                cb.onDeniedCameraPermission(shouldCloseScreenWhenDenied)
            }
        }
    }

    override fun requestCameraPermission(callback: NautilusCameraPermissionProvider.Callback) {
        // A new request replaces the stored callback, so only the latest caller gets the result.
        callbackAccessor = WeakReference(callback)
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    companion object {
        fun createIntent(context: Context, setting: NautilusCodeReaderSetting): Intent {
            val intent = Intent(context, BasicCodeReaderActivity::class.java)
            intent.putExtras(NautilusCodeReaderNavParams.createBundle(setting))
            return intent
        }
    }
}
