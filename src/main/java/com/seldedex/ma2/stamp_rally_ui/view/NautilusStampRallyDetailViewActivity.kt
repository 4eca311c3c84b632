/*
 * Hosts the stamp rally detail screen as an open activity. onCreate enables edge-to-edge before
 * the base setup, then checks the module status. If the module is uninitialized, it asks the
 * application to force a restart and stops. Otherwise it inflates the detail layout and has the
 * interface's transaction method place the detail fragment in its container.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.stamp_rally_ui.R
import com.seldedex.ma2.view.ktx.nautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

/**
 * スタンプラリー詳細画面へ遷移する Activity のスーパークラスです。
 */
open class NautilusStampRallyDetailViewActivity :
    AppCompatActivity(),
    NautilusStampRallyDetailViewActivityInterface {

    override fun onCreate(savedInstanceState: Bundle?) {
        nautilusEnableEdgeToEdgeScope.setup { // Setup edge to edge
            enableEdgeToEdgeForNautilus()
        }

        super.onCreate(savedInstanceState)

        // Initialized status confirmation
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            // Returning here skips the layout and fragment. A non-matching application class gets
            // no restart call.
            return
        }

        setContentView(R.layout.activity_stamp_rally_detail)

        // Set View Fragment
        transactStampRallyDetailViewFragment(R.id.stamp_rally_detail_container)
    }
}
