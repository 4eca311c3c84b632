/*
 * Shows the campaign screen by hosting CampaignWebViewFragment. Startup matches the other
 * activities: edge-to-edge is enabled, a forced restart happens if NautilusConfig is not ready,
 * and system bar insets become padding. Pressing back sets RESULT_OK and finishes.
 * CampaignBlankFragment reads that result to change tabs.
 */
package com.pelsalin.chain.tac01000.view.campaign

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import com.seldedex.ma2.R
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.databinding.ActivityCampaignWebViewBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.nautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

/**
 * キャンペーン画面を表示するActivity
 */
class CampaignWebViewActivity : AppCompatActivity() {

    //region ----- フィールド定義 -----

    private lateinit var binding: ActivityCampaignWebViewBinding

    //endregion ----- フィールド定義 -----

    // region ----- ライフサイクル -----

    override fun onCreate(savedInstanceState: Bundle?) {
        nautilusEnableEdgeToEdgeScope.setup {
            enableEdgeToEdgeForNautilus()
        }

        super.onCreate(savedInstanceState)

        // When config is not ready, the application handles the restart and setup stops. binding
        // stays uninitialized.
        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        // The status bar color comes from NautilusView, which is only consulted after the config
        // check passes.
        window.statusBarColor = NautilusView.color.getStatusBar()

        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_campaign_web_view
        )

        // setContentView() の後に実行する
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // ↓ ノッチ領域にコンテンツが侵食しないようにする
        // 必要に応じて、端末の縦向きの場合にのみ有効とするような制御を追加してもよい
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The insets are applied as padding and returned unconsumed, the same way as on the
            // member-type screen.
            view.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right, bottom = systemBars.bottom)
            insets
        }

        // There is no savedInstanceState check here, so the fragment is replaced on every
        // creation, including recreation.
        supportFragmentManager.beginTransaction().let {
            it.replace(binding.fragmentWebViewContainer.id, CampaignWebViewFragment())
            it.commit()
        }
    }

    /**
     * super is not called, so this is the only back handling. The result is always RESULT_OK with
     * an empty Intent.
     */
    override fun onBackPressed() {
        // 戻るボタン押下でActivityを終了させる
        val intent = Intent()
        // The result must be set before finish() for it to reach the launching fragment's
        // callback.
        setResult(Activity.RESULT_OK, intent)

        finish()
    }

    //endregion ----- ライフサイクル -----
}
