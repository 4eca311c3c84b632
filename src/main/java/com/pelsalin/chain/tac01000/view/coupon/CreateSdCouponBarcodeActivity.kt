/*
 * Hosts CreateSdCouponBarcodeFragment in the layout's container, drawn edge-to-edge. Edge-to-edge
 * is enabled before super.onCreate. If NautilusConfig is not ready, the application is asked to
 * restart the activity and onCreate returns before any layout is set. Otherwise the status bar
 * color, data binding, system-bar padding and fragment are set up in that order.
 */
package com.pelsalin.chain.tac01000.view.coupon

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import com.seldedex.ma2.R
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.databinding.ActivityCreateSdCouponBarcodeBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.setup

class CreateSdCouponBarcodeActivity : AppCompatActivity() {

    /** データバインディング */
    private lateinit var binding: ActivityCreateSdCouponBarcodeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // 先頭に追加
        setup(ActivityUtils.getNautilusEnableEdgeToEdgeScope(this)) {
            enableEdgeToEdgeForNautilus()
        }
        super.onCreate(savedInstanceState)

        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            // Returning here leaves binding uninitialised. Nothing else in this class reads it.
            return
        }

        window.statusBarColor = NautilusView.color.statusBar

        /** レイアウトの設定 */
        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_sd_coupon_barcode)

        // E2E
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The content root is padded by the system-bar insets so views are not drawn under the
        // bars. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view: View, insets: WindowInsetsCompat ->
            val innerPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom)
            insets
        }

        /** 生成したフラグメントを割り当て */
        val transaction = supportFragmentManager.beginTransaction()
        // A new fragment instance is created and swapped in each time onCreate reaches this point,
        // without checking savedInstanceState.
        transaction.replace(binding.fragmentCreateSdCouponBarcodeContainer.id, CreateSdCouponBarcodeFragment())
        transaction.commit()

    }

}
