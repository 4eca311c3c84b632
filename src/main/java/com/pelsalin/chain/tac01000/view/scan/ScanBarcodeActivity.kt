/*
 * Hosts the barcode scanning screen. It enables edge-to-edge display, binds activity_scan_barcode,
 * pads the content root by the system bar insets and places ScanBarcodeFragment in its container.
 * If NautilusConfig is not ready, it passes itself to the application's force-restart hook and
 * returns without binding a layout.
 */
package com.pelsalin.chain.tac01000.view.scan

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil

import com.seldedex.ma2.R
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.databinding.ActivityScanBarcodeBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.nautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

class ScanBarcodeActivity : AppCompatActivity() {

    private lateinit var binding : ActivityScanBarcodeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge setup runs before super.onCreate.
        nautilusEnableEdgeToEdgeScope.setup {
            enableEdgeToEdgeForNautilus()
        }
        super.onCreate(savedInstanceState)
        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            // On this path binding stays uninitialized, so nothing here may read it afterwards. If
            // the application does not implement NautilusApplicationInterface, the method still
            // returns and no restart happens.
            return
        }

        window.statusBarColor = NautilusView.color.statusBar
        binding = DataBindingUtil.setContentView(this, R.layout.activity_scan_barcode)
        // With the decor no longer fitting system windows, content can draw under the status and
        // navigation bars, which the insets listener below compensates for.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // メインコンテントにパディングを追加
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { v, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBarsInsets.left,
                systemBarsInsets.top,
                systemBarsInsets.right,
                systemBarsInsets.bottom
            )
            // Returning insets unconsumed leaves them available to child views.
            insets
        }
        if (savedInstanceState == null) {
            var fragmentTransaction = supportFragmentManager.beginTransaction()
            // This runs only on the first create; on recreation the restored fragment is kept.
            fragmentTransaction.replace(binding.fragmentScanBarcodeContainer.id, ScanBarcodeFragment())

            fragmentTransaction.commit()
        }
    }
}
