/*
 * Hosts CreateSdWebViewFragment in a full-screen activity. Edge-to-edge setup runs before
 * super.onCreate. If NautilusConfig is not ready, the application is asked to restart the activity
 * and nothing else is set up. Otherwise the layout is bound, the system bars are handled by
 * padding, and the fragment is placed in its container.
 */
package com.pelsalin.chain.tac01000.view.common

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil

import com.seldedex.ma2.R
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.databinding.ActivityCreateSdWebViewBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.setup

/**
 * Activity class to display a WebView
 *
 */
class CreateSdWebViewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCreateSdWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        setup(ActivityUtils.getNautilusEnableEdgeToEdgeScope(this)) {
            enableEdgeToEdgeForNautilus()
        }
        super.onCreate(savedInstanceState)

        // On this early return, binding stays uninitialized; nothing later in this class reads it.
        if (!NautilusConfig.isReady()) {
            (
                application as? NautilusApplicationInterface
                )?.onActivityForceRestart(this@CreateSdWebViewActivity)

            return
        }

        window.statusBarColor = NautilusView.color.statusBar

        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_sd_web_view)
        // Because the decor no longer fits system windows, content would draw under the bars. The
        // listener pads the content root by the bar insets and passes the insets on unconsumed.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            windowInsets
        }
        // This runs on every creation, so after recreation any restored fragment is replaced by a
        // new one.
        supportFragmentManager.beginTransaction().apply {
            replace(binding.fragmentWebViewContainer.id, CreateSdWebViewFragment())
            commit()
        }
    }
}
