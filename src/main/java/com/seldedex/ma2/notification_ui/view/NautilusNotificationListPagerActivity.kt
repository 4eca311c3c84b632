/*
 * Opens the tabbed notification list screen as a host for its pager fragment. onCreate must enable
 * edge-to-edge drawing before the base onCreate. If the module is still uninitialized, it hands
 * the activity to the application's force-restart hook and stops without setting any content.
 * Otherwise it inflates the shared container layout and places a fresh pager fragment into
 * fragment_container.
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

internal class NautilusNotificationListPagerActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, NautilusNotificationListPagerActivity::class.java)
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

        // replace clears any fragment already in the container, such as one restored after
        // recreation, so only one pager fragment occupies it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, NautilusNotificationListPagerFragment.newInstance())
            .commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Finishing first closes the screen whatever the base implementation then does; its result
        // is passed back to the caller.
        finish()
        return super.onSupportNavigateUp()
    }
}
