/*
 * Opens the single notification list screen and exposes its intent through the activity
 * interface's Builder, which the companion object implements. As with the pager screen,
 * edge-to-edge is enabled before the base onCreate. An uninitialized module hands the activity to
 * the application's force-restart hook and returns without content. Otherwise the container layout
 * is set and filling it is delegated to transactNotificationListViewFragment.
 */
package com.seldedex.ma2.notification_ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.notification_ui.R
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.setup

internal class NautilusNotificationListViewActivity : AppCompatActivity(), NautilusNotificationListViewActivityInterface {

    companion object : NautilusNotificationListViewActivityInterface.Builder {
        @JvmStatic
        override fun createIntent(context: Context): Intent {
            return Intent(context, NautilusNotificationListViewActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Do enableEdgeToEdge before super.onCreate().
        val nautilusEnableEdgeToEdgeScope = ActivityUtils.getNautilusEnableEdgeToEdgeScope(this)
        nautilusEnableEdgeToEdgeScope.setup {
            enableEdgeToEdgeForNautilus()
        }

        super.onCreate(savedInstanceState)

        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        setContentView(R.layout.activity_nautilus_notification_list_view)
        // Runs only after setContentView, so the fragment_container id passed here refers to a
        // view that already exists.
        transactNotificationListViewFragment(R.id.fragment_container)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Finishing first closes the screen whatever the base implementation then does; its result
        // is passed back to the caller.
        finish()
        return super.onSupportNavigateUp()
    }
}
