/*
 * Hosts the member-type selection screen by placing SelectMemberTypeFragment in its layout
 * container. Edge-to-edge is enabled first. If NautilusConfig is not ready, setup hands off to a
 * forced restart and stops. Otherwise the layout is inflated and the content root is padded by the
 * system bar insets.
 */
package com.pelsalin.chain.tac01000.view.auth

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
import com.seldedex.ma2.databinding.ActivitySelectMemberTypeBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.nautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

class SelectMemberTypeActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySelectMemberTypeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so it happens ahead of any content being set on the window.
        nautilusEnableEdgeToEdgeScope.setup {
            enableEdgeToEdgeForNautilus()
        }

        super.onCreate(savedInstanceState)
        // When config is not ready, the application handles a forced restart if it implements
        // NautilusApplicationInterface, and everything after this is skipped. In that case binding
        // stays uninitialized, so nothing else may read it.
        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        window.statusBarColor = NautilusView.color.getStatusBar()

        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_select_member_type
        )

        // setContentView() の後に実行する
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // ↓ ノッチ領域にコンテンツが侵食しないようにする
        // 必要に応じて、端末の縦向きの場合にのみ有効とするような制御を追加してもよい
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Each side gets padding equal to that system bar inset; for example, a 24px status
            // bar gives 24px of top padding. The insets are returned unconsumed, so child views
            // still receive them.
            view.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right, bottom = systemBars.bottom)
            insets
        }

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and replacing it again would discard that fragment's
        // state.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().let {
            it.replace(binding.fragmentSelectMemberTypeContainer.id, SelectMemberTypeFragment())
            it.commit()
        }
    }
}
