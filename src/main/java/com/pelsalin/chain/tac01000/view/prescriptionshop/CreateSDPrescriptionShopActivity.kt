/*
 * Hosts the prescription shop list screen. It builds its own launch intent, lays content out edge
 * to edge, and places CreateSDPrescriptionShopFragment in a container of its data-bound layout.
 * When NautilusConfig is not ready, it hands the activity to the application for a forced restart
 * and builds no UI.
 */
package com.pelsalin.chain.tac01000.view.prescriptionshop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import com.seldedex.ma2.R
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.databinding.ActivityCreateSdPrescriptionShopBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.nautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

class CreateSDPrescriptionShopActivity : AppCompatActivity() {
    companion object {
        fun createInstance(context: Context): Intent {
            return Intent(context, CreateSDPrescriptionShopActivity::class.java)
        }
    }

    private lateinit var binding: ActivityCreateSdPrescriptionShopBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        nautilusEnableEdgeToEdgeScope.setup {
            enableEdgeToEdgeForNautilus()
        }
        super.onCreate(savedInstanceState)
        if (!NautilusConfig.isReady()) {
            // NautilusConfig is not ready
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            // Returning here leaves binding unassigned, so no code after this point may run in
            // that case.
            return
        }

        window.statusBarColor = NautilusView.color.statusBar
        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_sd_prescription_shop)

        // Content draws under the system bars. The listener below pads the content root by the bar
        // insets so nothing sits beneath them, and it returns the insets unconsumed for child
        // views.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, windowInserts ->
            val insets = windowInserts.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            windowInserts
        }

        // Replace rather than add, so the container holds a single list fragment.
        supportFragmentManager.beginTransaction().apply {
            replace(
                binding.fragmentCreateSdPrescriptionShopListContainer.id,
                CreateSDPrescriptionShopFragment.createInstance()
            )
            commit()
        }
    }
}
