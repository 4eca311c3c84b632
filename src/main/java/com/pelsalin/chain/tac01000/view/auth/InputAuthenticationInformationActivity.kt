/*
 * Hosts the authentication information screen. Edge-to-edge setup runs first, and then, if the
 * shared config is not ready, the application is asked to restart the activity and onCreate
 * returns without any layout. Otherwise it sets the data-bound layout and lets the window draw
 * behind the system bars. The content root is padded by the system bar insets, and
 * InputAuthenticationInformationFragment is placed in the container on first creation only.
 */
package com.pelsalin.chain.tac01000.view.auth

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import com.seldedex.ma2.R
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.databinding.ActivityInputAuthenticationInformationBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.getNautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup

/**
 * 認証情報入力画面
 */

class InputAuthenticationInformationActivity : AppCompatActivity() {

    private lateinit var binding: ActivityInputAuthenticationInformationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate and before any content view is set.
        setup(this.getNautilusEnableEdgeToEdgeScope()) {
            this.enableEdgeToEdgeForNautilus()
        }

        super.onCreate(savedInstanceState)

        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)
                ?.onActivityForceRestart(this)
            // On this path no content view is set and binding stays uninitialized.
            return
        }

        window.statusBarColor = NautilusView.color.statusBar

        this.binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_input_authentication_information
        )

        // Edge to Edgeをサポートし、システムバーの背後に描画できるようにする。
        // システムバー分のインセットをパディングとして適用する。
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Padding is applied to the content root, so the whole layout stays clear of the status
        // and navigation bars while the window still draws behind them.
        val content = findViewById<View>(android.R.id.content)
        ViewCompat.setOnApplyWindowInsetsListener(content) { view, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(
                left = systemBarInsets.left,
                top = systemBarInsets.top,
                right = systemBarInsets.right,
                bottom = systemBarInsets.bottom,
            )
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }

        // The fragment is added only on first creation, so a restored fragment keeps its state
        // across recreation.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().also {
            // replace removes any fragment already in the container before adding the new one.
            it.replace(
                binding.fragmentInputAuthInfoContainer.id,
                InputAuthenticationInformationFragment()  //入力フィールド
            )
            // commit only schedules the transaction; the fragment is attached later, when the
            // fragment manager runs it.
            it.commit()
        }
    }

}
