/*
 * Screen that shows the detail of one disaster notification by hosting
 * NautilusNotificationDisasterDetailFragment, which is built from the Intent extras. createIntent
 * is the entry point that packs the pushId into those extras.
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

/**
 * 防災情報詳細画面
 */
internal class NautilusNotificationDisasterDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is set up before super.onCreate. The scope comes from ActivityUtils for
        // this context.
        setup(scope = ActivityUtils.getNautilusEnableEdgeToEdgeScope(context = this)) {
            enableEdgeToEdgeForNautilus()
        }
        super.onCreate(savedInstanceState)

        // When the module is not initialized, the application is asked to force a restart and no
        // content is set. If the application does not implement NautilusApplicationInterface,
        // nothing further happens here.
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        setContentView(R.layout.activity_nautilus_notification_list_view)
        supportFragmentManager.beginTransaction().apply {
            // The !! throws if the activity is started without extras. createIntent always
            // supplies them.
            replace(R.id.fragment_container, NautilusNotificationDisasterDetailFragment.newInstance(intent.extras!!))
        }.commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation closes this screen and returns to the previous activity.
        finish()
        return super.onSupportNavigateUp()
    }

    companion object {

        /**
         * 防災情報詳細画面に遷移する[Intent]を作成する
         *
         * @param context コンテキスト
         * @param pushId 通知ID
         * @return [Intent]
         */
        @JvmStatic
        fun createIntent(context: Context, pushId: Int): Intent {
            return Intent(context, NautilusNotificationDisasterDetailActivity::class.java)
                .apply {
                    putExtras(
                        NautilusNotificationDisasterDetailNavParams.createBundle(
                            pushId = pushId
                        )
                    )
                }
        }
    }
}
