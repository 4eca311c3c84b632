/*
 * Hosts CreateSDFavoriteShopListFragment in an edge-to-edge window. onCreate prepares edge-to-edge
 * before super.onCreate. If NautilusConfig is not ready, it asks the application to force a
 * restart and stops. Otherwise it sets the status bar colour, inflates the layout with data
 * binding and pads the content root by the system bar insets. Finally it places a new list
 * fragment in the container.
 */
package com.pelsalin.chain.tac01000.view.favoriteshop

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
import com.seldedex.ma2.databinding.ActivityCreateSdFavoriteShopListBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.setup

/**
 * お気に入り店舗一覧を表示するActivityです。<br>
 * エッジ・ツー・エッジに対応しています。
 */
class CreateSDFavoriteShopListActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCreateSdFavoriteShopListBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        setup (
            scope = ActivityUtils.getNautilusEnableEdgeToEdgeScope(this)
        ) {
            // Nautilus共通エッジ・ツー・エッジ準備
            enableEdgeToEdgeForNautilus()
        }
        super.onCreate(savedInstanceState)

        // If the application does not implement NautilusApplicationInterface, nothing restarts and
        // the activity stays without a layout, with binding never assigned.
        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        window.statusBarColor = NautilusView.color.statusBar
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_create_sd_favorite_shop_list)
        /*
         * enableEdgeToEdge は、Activity#setContentView() より前に呼び出す
         */
        // WindowInsetsCompatのリスナー登録は、setContentViewの後で行う
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Window InsetsのリスナーをActivityのContentViewに適用
        val rootView = findViewById<View>(android.R.id.content)
        // The padding goes on the content root. For example, a 24 px status bar and a 48 px
        // navigation bar give top padding 24 and bottom padding 48.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // パディングを設定
            view.updatePadding(
                left = systemBars.left,
                top = systemBars.top,
                right = systemBars.right,
                bottom = systemBars.bottom
            )
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }
        // savedInstanceState is not checked, so on recreation the restored fragment in the
        // container is replaced by a new instance.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(
            binding.fragmentCreateSdFavoriteShopListContainer.id,
            CreateSDFavoriteShopListFragment()
        )
        transaction.commit()
    }
}
