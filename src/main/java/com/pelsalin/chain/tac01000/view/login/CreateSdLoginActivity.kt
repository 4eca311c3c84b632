/*
 * Hosts the login screen by turning on edge-to-edge drawing before super.onCreate and then
 * checking whether NautilusConfig is ready. If it is not, the application's restart hook takes
 * over and no layout is set. Otherwise the activity inflates its data-binding layout, pads the
 * content for system bars and places a CreateSdLoginFragment in its container.
 */
package com.pelsalin.chain.tac01000.view.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import com.seldedex.ma2.R
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.databinding.ActivityCreateSdLoginBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.nautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

class CreateSdLoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCreateSdLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Enable edge-to-edge before super.onCreate() / setContentView()
        nautilusEnableEdgeToEdgeScope.setup {
            enableEdgeToEdgeForNautilus()
        }
        super.onCreate(savedInstanceState)

        // Maybe need restart
        if (NautilusConfig.isReady().not()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this) ?: return
        } else {
            // Reached only when the config is ready. In the other branch, onCreate ends whether or
            // not the application implements the restart interface.
            window.statusBarColor = NautilusView.color.statusBar
            binding = DataBindingUtil.setContentView<ActivityCreateSdLoginBinding>(
                this,
                R.layout.activity_create_sd_login
            )

            WindowCompat.setDecorFitsSystemWindows(window, false)
            // Padding the content view by the system-bar insets keeps the edge-to-edge layout
            // clear of the status and navigation bars. Returning the insets unconsumed still
            // passes them to child views.
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                insets
            }

            // After recreation the fragment manager restores the existing fragment, so replacing
            // it again would discard that restored instance.
            if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(
                binding.fragmentCreateSdLoginContainer.id,
                CreateSdLoginFragment()
            ).commit()
        }
    }
}
