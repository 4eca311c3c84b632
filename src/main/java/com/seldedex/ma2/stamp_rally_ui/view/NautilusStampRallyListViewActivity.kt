/*
 * Shows the stamp rally list screen. It runs the edge-to-edge setup and then super.onCreate. If
 * the module is uninitialized, it hands off to the application's force-restart hook. Otherwise it
 * inflates a layout whose root doubles as the fragment container and asks
 * transactStampRallyListViewFragment to fill it. Up navigation finishes the activity.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.stamp_rally_ui.R
import com.seldedex.ma2.view.ktx.nautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

/**
 * スタンプラリー一覧画面へ遷移する Activity のスーパークラスです。
 */
open class NautilusStampRallyListViewActivity :
    AppCompatActivity(),
    NautilusStampRallyListViewActivityInterface {

    override fun onCreate(savedInstanceState: Bundle?) {
        nautilusEnableEdgeToEdgeScope.setup {
            enableEdgeToEdgeForNautilus()
        }
        super.onCreate(savedInstanceState)

        // The early return skips all content setup. If the application does not implement
        // NautilusApplicationInterface, the activity is left with no content view.
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        // The layout's root frame is the fragment container.
        val root = LayoutInflater.from(this).inflate(R.layout.activity_stamp_rally_list, null)
        // The id is assigned in code so the id passed to the fragment transaction below matches
        // the view that was just set as content.
        root.id = R.id.stamp_rally_list_container
        setContentView(root)
        transactStampRallyListViewFragment(R.id.stamp_rally_list_container)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }
}
