/*
 * Hosts the stamp rally spot list screen and provides the location provider contract. onCreate
 * enables edge-to-edge before the base setup, then checks the module status. If the module is
 * uninitialized, it hands itself to the application for a forced restart and stops. Otherwise it
 * inflates the layout and has the interface's transaction method place the list fragment in its
 * container.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp_rally_ui.R
import com.seldedex.ma2.view.ktx.nautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

/**
 * スタンプラリースポット一覧画面へ遷移する Activity のスーパークラスです。
 */
abstract class AbstractNautilusStampRallySpotListViewActivity :
    AppCompatActivity(),
    NautilusStampRallySpotListViewActivityInterface,
    NautilusLocationProvider {

    override fun onCreate(savedInstanceState: Bundle?) {
        nautilusEnableEdgeToEdgeScope.setup { // Setup edge to edge
            enableEdgeToEdgeForNautilus()
        }

        super.onCreate(savedInstanceState)

        // Initialized status confirmation
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            // Returning here skips the layout and fragment. If the application does not implement
            // NautilusApplicationInterface, nothing further happens.
            return
        }

        setContentView(R.layout.activity_stamp_rally_spot_list)

        // Set View Fragment
        transactStampRallySpotListViewFragment(R.id.stamp_rally_spot_list_container)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up closes this activity directly, and the base result is still returned.
        finish()
        return super.onSupportNavigateUp()
    }
}
