/*
 * Hosts the stamp card detail fragment on its own screen. It enables edge-to-edge before
 * super.onCreate, hands off to the application for a forced restart while the module is
 * uninitialized, and otherwise places the fragment in its container.
 */
package com.seldedex.ma2.stamp_ui.view

import android.os.Bundle
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.stamp_ui.R
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.setup
import androidx.appcompat.app.AppCompatActivity

open class NautilusStampCardDetailViewActivity : AppCompatActivity(), NautilusStampCardDetailViewActivityInterface {

    override fun onCreate(savedInstanceState: Bundle?) {
        setup(ActivityUtils.getNautilusEnableEdgeToEdgeScope(this)) { enableEdgeToEdgeForNautilus() }
        super.onCreate(savedInstanceState)
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            // Returning here skips setContentView, so the activity has no layout if no restart
            // follows.
            return
        }
        setContentView(R.layout.activity_stamp_card_detail)
        transactStampCardDetailViewFragment(R.id.stamp_card_detail_container)
    }

}
